/*
 * Enumerates three operation kinds as numbered constants. getByValue and getByName look one up
 * through maps obtained from ValueEnumeration for the values array, so a new constant must also be
 * listed in that array.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.enm.ValueEnumeration;

public class Operation extends ValueEnumeration {

  public Operation(String name, int value) {
    super(name, value);
  }

  public static final Operation DEFAULT = new Operation("DEFAULT",0);
  public static final Operation UPDATE = new Operation("UPDATE",1);
  public static final Operation COPY = new Operation("COPY",2);

  public static final Operation[] values = {UPDATE, COPY, DEFAULT};
  public static final Operation getByValue(int value){
    return (Operation)getValueMap(Operation.class, values).get(new Integer(value));
  }
  public static final Operation getByName(String name){
    return (Operation)getNameMap(Operation.class, values).get(name);
  }
}
