/*
 * Searchable entity whose subclasses must implement initialize, taking a name.
 */
package com.siemens.tr.ik.classes;

public abstract class DbSearch implements Entity {

  public abstract void initialize(String newName);

}
