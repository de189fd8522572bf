/*
 * Holds the description of one form input: key, remark, help text, type, maximum length, two
 * parameters and a postfix. Every constructor passes its values through setFields. The shorter
 * constructors supply empty strings for the parameters and, in the five-argument form, for the
 * postfix as well. After construction only the postfix can change, because it has the only public
 * setter.
 */
package com.siemens.tr.ik.helper;

public class FormField {
  private String key;
  private String remark;
  private String param1;
  private String param2;
  private String help;
  private String tipi;
  private String postFix;
  /**
   * Each constructor overwrites this default of 0 with the given length.
   */
  private int maxLength = 0;

  public FormField(String newKey,
                   String newRemark,
                   String newHelp,
                   int newMaxLength,
                   String newTipi) {

    setFields(newKey, newRemark, newHelp, newMaxLength, newTipi, "", "","");
  }

  public FormField (String newKey,
                    String newRemark,
                    String newHelp,
                    int newMaxLength,
                    String newTipi,
                    String newPostFix) {

    setFields(newKey, newRemark, newHelp, newMaxLength, newTipi, "", "",newPostFix);
  }

  public FormField (String newKey,
                    String newRemark,
                    String newHelp,
                    int newMaxLength,
                    String newTipi,
                    String newParam1,
                    String newParam2,
                    String newPostFix) {

    setFields(newKey, newRemark, newHelp, newMaxLength, newTipi, newParam1, newParam2,newPostFix);
  }

  public String getHelp() {
    return help;
  }

public String getKey() {
    return key;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public String getParam1() {
    return param1;
  }

  public  String getParam2() {
    return param2;
  }

  public String getPostFix () {
    return postFix;
  }

  public String getRemark () {
    return remark;
  }

  public String getTipi () {
    return tipi;
  }

  /**
   * Constructors assign all eight fields here in one place, so a new field needs a parameter in
   * this method and in every constructor.
   */
  private void setFields(String newKey,
                         String newRemark,
                         String newHelp,
                         int newMaxLength,
                         String newTipi,
                         String newParam1,
                         String newParam2,
                         String newPostFix ) {

    setKey(newKey);
    setRemark(newRemark);
    setHelp(newHelp);
    setMaxLength(newMaxLength);
    setTipi(newTipi);
    setParam1(newParam1);
    setParam2(newParam2);
    setPostFix(newPostFix);
  }

  private void setHelp(String newHelp) {
    help = newHelp;
  }

  private void setKey(String newKey) {
    key = newKey;
  }

  private void setMaxLength(int newMaxLength) {
    maxLength = newMaxLength;
  }

  private void setParam1(String newParam1) {
    param1 = newParam1;
  }

  private void setParam2(String newParam2) {
    param2 = newParam2;
  }

  /**
   * The only mutator visible to callers, so one shared FormField instance can be given a different
   * postfix after creation.
   */
  public void setPostFix(String newPostFix) {
    postFix = newPostFix;
  }

  private void setRemark(String newRemark) {
    remark = newRemark;
  }

  private void setTipi(String newTipi) {
    tipi = newTipi;
  }

}
