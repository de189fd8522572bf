/*
 * Defines the message severities plus a composite kind as enumeration constants, each with a name
 * and number. Each constant also works as a factory. messageInstance builds a SimpleMessage from
 * the bundle key for the four simple types, or an empty CompositeMessage for COMPOSITE. It then
 * stamps the new message with the constant that created it.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.enm.ValueEnumeration;

public abstract class MessageType extends ValueEnumeration{
	public static final MessageType FATAL = new SimpleMessageType("FATAL",1);
	public static final MessageType ERROR = new SimpleMessageType("ERROR",2);
	public static final MessageType WARNING = new SimpleMessageType("WARNING",3);
	public static final MessageType INFORM = new SimpleMessageType("INFORM",4);
  public static final MessageType COMPOSITE = new CompositeMessageType("COMPOSITE",5);

  public MessageType(String name,int val) {
    super(name,val);
  }

  public abstract Message messageInstance(String bundleKey);
  static class SimpleMessageType extends MessageType{
  	public SimpleMessageType(String name,int val) {
			super(name,val);
  	}
  	public Message messageInstance(String bundleKey){
  		SimpleMessage simpleMessage = new SimpleMessage(bundleKey);
  		simpleMessage.setMessageType(this);
  		return simpleMessage;
  	}
  }
  static class CompositeMessageType extends MessageType{
  	public CompositeMessageType(String name,int val) {
			super(name,val);
  	}
  	/**
  	 * The bundle key is ignored for composites.
  	 */
  	public Message messageInstance(String bundleKey){
  		CompositeMessage compositeMessage = new CompositeMessage();
  		compositeMessage.setMessageType(this);
  		return compositeMessage;
  	}
  }

}
