/*
 * Groups several Message objects into one, and derives its content, type test and string form from
 * them. The no-argument constructor starts an empty list. The other constructors keep the caller's
 * list, which addMessage and removeMessage then change in place. Patterns are not supported:
 * adding one does nothing and lookup returns null.
 */
package com.siemens.tr.ik.misc;

public class CompositeMessage extends AbstractMessage{
  private java.util.List subMessages = null;
  public java.util.List getSubMessages(){
    return this.subMessages;
  }
  public void setSubMessages(java.util.List subMessages){
    this.subMessages = subMessages;
  }
  public CompositeMessage(String bundledMsg, java.util.List subMsgs){
    super(bundledMsg);
    this.subMessages = subMsgs;
    this.messageType = MessageType.COMPOSITE;
  }
  public CompositeMessage(){
    this.subMessages = new java.util.ArrayList();
  }
  public CompositeMessage(java.util.List subMsgs){
    this(null, subMsgs);
  }
  /**
   * Returns the number of children after adding.
   */
  public int addMessage(Message msg){
    this.subMessages.add(msg);
    return this.subMessages.size();
  }
  /**
   * Removes the first equal entry, if any, and returns the remaining count.
   */
  public int removeMessage(Message msg){
    this.subMessages.remove(msg);
    return this.subMessages.size();
  }

  public void addPattern(String key, Object value) {
  }
  public Object getPattern(String key) {
    return null;
  }

  /**
   * Checks only the direct children by identity of the type constant; children of a nested
   * composite are not searched.
   */
  public boolean hasMessageType(MessageType msgType){
    java.util.List subMessages = this.getSubMessages();
    for (int i=0; i < subMessages.size(); i++){
      Message message = (Message)subMessages.get(i);
      if (message.getMessageType() == msgType){
        return true;
      }
    }
    return false;
  }
  public String toString(){
    java.util.List subMessages = this.getSubMessages();
    String str = "";
    // Two children give '\n<msgNo:0>:…\n<msgNo:1>:…'; an empty list gives ''.
    for (int i=0; i < subMessages.size(); i++){
      Message message = (Message)subMessages.get(i);
      str += "\n<msgNo:" + i + ">:" + message.toString();
    }
    return str;
  }

  public String getContent() {
    java.util.List subMessages = this.getSubMessages();
    StringBuffer sb = new StringBuffer();
    for (int i=0; i < subMessages.size(); i++){
      Message msg = (Message)subMessages.get(i);
      // Every child's content is preceded by '<br>', including the first.
      sb.append("<br>");
      sb.append(msg.getContent());
    }
    return sb.toString();
  }
}
