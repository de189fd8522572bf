/*
 * Base for messages that hold a type, a bundled message text and content, each set by a
 * constructor or a setter. Each constructor sets at most one field and leaves the others null.
 */
package com.siemens.tr.ik.misc;

public abstract class AbstractMessage implements Message {
  /**
   * Protected, unlike the other two fields, so subclasses can read the type directly.
   */
  protected MessageType messageType;
  private String bundledMessage;
  private String content;

  public AbstractMessage() {
  }
  public AbstractMessage(MessageType messageType) {
    this.messageType = messageType;
  }
  public AbstractMessage(String bundledMessage) {
    this.bundledMessage = bundledMessage;
  }

  public void setMessageType(MessageType pMessageType) {
    this.messageType = pMessageType;
  }
  public MessageType getMessageType() {
    return messageType;
  }
  public void setBundledMessage(String bundledMessage) {
    this.bundledMessage = bundledMessage;
  }
  public String getBundledMessage() {
    return bundledMessage;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public String getContent() {
    return content;
  }
}
