/*
 * Fixed set of six action operations. Each is a ValueEnumeration with a name and an integer code
 * from 0 to 5. getByValue and getByName ask ValueEnumeration for maps built from the values array,
 * keyed by code or by name, and look the operation up there.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.enm.ValueEnumeration;

import java.util.Map;

/**
 * ActionOperation enumeration
   Contains the available action operations which are MODIFY, GET, SEARCH, DISPLAY, COPY and DETAIL
 */
public class ActionOperation extends ValueEnumeration {

    public static final ActionOperation MODIFY = new ActionOperation("MODIFY", 0);
    public static final ActionOperation GET = new ActionOperation("GET", 1);
    public static final ActionOperation SEARCH = new ActionOperation("SEARCH", 2);
    public static final ActionOperation DISPLAY = new ActionOperation("DISPLAY", 3);
    public static final ActionOperation COPY = new ActionOperation("COPY", 4);
    public static final ActionOperation DETAIL = new ActionOperation("DETAIL", 5);

    
    public ActionOperation(String name, int value) {
        super( name, value);
   }
    
	/**
	 * Lookups see only the constants listed here, so a new operation must be added to this array
	 * as well as declared.
	 */
	public static final ActionOperation[] values = {  MODIFY, GET, SEARCH, DISPLAY, COPY, DETAIL};

    public static final ActionOperation getByValue(int value) {

        Map valueMap = getValueMap(ActionOperation.class, values);
        // The code is boxed as an Integer key: getByValue(4) yields COPY.
        return (ActionOperation) valueMap.get(new Integer(value));

    }

    public static ActionOperation getByName(String name) {

        Map nameMap = getNameMap(ActionOperation.class, values);
        return (ActionOperation) nameMap.get(name);

    }
}
