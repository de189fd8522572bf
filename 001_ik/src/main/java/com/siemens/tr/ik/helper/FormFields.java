/*
 * Keeps an ordered list of FormField entries, built by the add overloads and searched by key
 * without regard to case. get scans from the start, so with duplicate keys the first one added
 * wins. A key that is not found returns a new placeholder field instead of null. The default
 * language is stored and returned but is not used in any lookup.
 */
package com.siemens.tr.ik.helper;

import java.util.Vector;

public class FormFields {
  /**
   * The Vector keeps insertion order, and get relies on that order to decide which duplicate key
   * wins.
   */
  private Vector fields;
  private String defaultLang = "tr";

  public FormFields(String newDefaultLang) {
    setDefaultLang(newDefaultLang);
    fields = new Vector();
  }

  public void add(String newKey,
                  String newRemark,
                  String newHelp,
                  int newMaxLenght,
                  String newTipi) {

    FormField formField = new FormField(newKey,newRemark,newHelp,newMaxLenght,newTipi);
    fields.add(formField);
  }

  /**
   * newKey must be non-null because equalsIgnoreCase is called on it; "NAME" matches a field added
   * as "name".
   */
  public FormField get(String newKey) {
    FormField formField;
    String tmpKey;
    for (int i = 0; i < getFields().size(); i++) {
      formField = (FormField)getFields().get(i);
      tmpKey = formField.getKey();
      if (newKey.equalsIgnoreCase(tmpKey)) return formField;
    }
    // A new placeholder is built on each miss, with key "xxxx", maximum length 1 and type
    // "String", so callers get no null.
    return new FormField("xxxx","Error: Bulunamdi","Error",1,"String");
  }

  public String getDefaultLang() {
    return defaultLang;
  }

  /**
   * Returns the live Vector, so changes a caller makes to it affect later get calls.
   */
  public Vector getFields() {
    return fields;
  }

  private void setDefaultLang(String newDefaultLang) {
    defaultLang = newDefaultLang;
  }

  private void setFields(Vector newFields) {
    fields = newFields;
  }

  public void add(String newKey,
                  String newRemark,
                  String newHelp,
                  int newMaxLenght,
                  String newTipi,
                  String newPostFix) {

    FormField formField = new FormField(newKey,newRemark,newHelp,newMaxLenght,newTipi,newPostFix);
    fields.add(formField);
  }

  public void add(String newKey,
                  String newRemark,
                  String newHelp,
                  int newMaxLength,
                  String newTipi,
                  String newParam1,
                  String newParam2,
                  String newPostFix) {

    FormField formField = new FormField(newKey,
                                        newRemark,
                                        newHelp,
                                        newMaxLength,
                                        newTipi,
                                        newParam1,
                                        newParam2,
                                        newPostFix);
    fields.add(formField);
  }

}
