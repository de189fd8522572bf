/*
 * Value object that carries one application message as five strings: application name, type, main
 * code, sub code and text. The five-argument constructor assigns each field through its setter.
 * Nothing is validated, so null or empty values are stored as given. The no-argument constructor
 * leaves every field null until its setter is called.
 */
package com.siemens.tr.ik.classes;

/**
 * @stereotype value object
 */
public class ApplicationMessage {

  private String applicationName;
  private String subCode;
  private String mainCode;
  private String message;
  private String type;

  public ApplicationMessage() {
  }

  public ApplicationMessage(
    String newApplicationName,
    String newType,
    String newMainCode,
    String newSubCode,
    String newMessage) {
    setApplicationName(newApplicationName);
    setType(newType);
    setMainCode(newMainCode);
    setSubCode(newSubCode);
    setMessage(newMessage);
  }

  public String getApplicationName() {
    return applicationName;
  }

  public String getMainCode() {
    return mainCode;
  }

  public String getMessage() {
    return message;
  }

  public String getSubCode() {
    return subCode;
  }

  public String getType() {
    return type;
  }

  public void setApplicationName(String newApplicationName) {
    applicationName = newApplicationName;
  }

  public void setMainCode(String newMainCode) {
    mainCode = newMainCode;
  }

  public void setMessage(String newMessage) {
    message = newMessage;
  }

  public void setSubCode(String newSubCode) {
    subCode = newSubCode;
  }

  public void setType(String newType) {
    type = newType;
  }

}
