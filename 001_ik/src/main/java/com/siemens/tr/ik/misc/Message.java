package com.siemens.tr.ik.misc;

public interface Message {
  final String LOOKUP_PARAM = Message.class.getName() + ".Request";

  /**
   * setter of value variable
   * @param  pMessageType  message type to be set
   */
  public void setMessageType(MessageType pMessageType);
  /**
   * getter of value variable
   * @return  MessageType of the message
   */
  public MessageType getMessageType();
  /**
   * setter of value variable
   * @param  bundledMessage Bundled message string to be set
   */
  public void setBundledMessage(String bundledMessage);
  /**
   * getter of the bundled message string, may contain pattern matches
   * @return   bundled message string
   */
  public String getBundledMessage();

  /**
   * Sets the content directly.
   * @param content
   */
  public void setContent(String content);

  /**
   * Returns the content
   * @return the message string to be displayed
   */
  public String getContent();

  /**
   * It adds find-replace patterns<br>
   * You can add patterns like: <br>
   * msg.addPattern("XXX","Any value");
   * msg.addPattern("YYY",new java.util.Date());<br>
   * then get message by using message(String pattern);<br>
   * So matched patterns are replaced by real Ojects.<br>
   * This interface does not depend on internal implementatio  details of
   * the concrete message classes and is general enough for all message types.
   * @param key
   * @param value
   */
  public void addPattern(String key, Object value);

  /**
   * Returns a message pattern<br>
   * you may set patterns when bundleMessage di defined
   * @param key
   * @return Pattern object
   */
  public Object getPattern(String key);
}
