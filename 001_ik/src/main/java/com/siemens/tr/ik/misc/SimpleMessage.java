/*
 * Holds a message type, a bundled message and a map of named values, and fills %name% placeholders
 * in a pattern string supplied by the caller. message replaces every %key% with its value
 * formatted for the locale. Numbers and dates use locale-aware formatters, and anything else uses
 * toString. Constructors default the type to ERROR and the bundled text to 'error' when either is
 * omitted.
 */
package com.siemens.tr.ik.misc;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public class SimpleMessage extends AbstractMessage {
  public static final MessageType DEFAULT_MESSAGETYPE = MessageType.ERROR;
  public static final String DEFAULT_BUNDLED_MSG = "error";


  private Map patterns = new HashMap();

  public SimpleMessage(String bundledMsg) {
    this(DEFAULT_MESSAGETYPE, bundledMsg);
  }
  public SimpleMessage(MessageType messageType) {
    this(messageType, DEFAULT_BUNDLED_MSG);
  }
  public SimpleMessage(MessageType messageType, String bundledMessage) {
    super(messageType);
    setBundledMessage(bundledMessage);
  }
  public void addPattern(String find, Object replace) {
    patterns.put(find, replace);
  }

  /**
   * Returns the message string with patters replaced eith real objects, uses English Locale
   * @return the message to be displayed
   */
  public String message(String messagePattern){
    return message(messagePattern, Locale.ENGLISH);
  }

  /**
   * Returns the message string with patters replaced eith real objects formatted using given Locale
   * @return the message to be displayed
   */
  public String message(String messagePattern, Locale locale){
    // Keys are processed in HashMap order. Each key is placed inside a regular expression, so
    // characters such as '.' act as regex syntax. The replacement is quoted, so '$' or '\' in a
    // value is inserted literally.
    for (Iterator it=patterns.keySet().iterator();it.hasNext();){
      String find = (String) it.next();
      Object o = patterns.get(find);
      // A null value aborts with a RuntimeException that wraps a NullPointerException naming the
      // key.
      if (o==null){
        throw new RuntimeException(new NullPointerException("Object is null for find: <"+find+">"));
      }
      messagePattern=messagePattern.replaceAll("%"+find+"%",Matcher.quoteReplacement(format(o, locale)));
    }
    return messagePattern;
  }

  private String format(Object o, Locale locale) {
    Format format=null;
    if(o instanceof Number){
      format =  NumberFormat.getNumberInstance(locale);
    }else if(o instanceof Date || o instanceof java.util.Date){
      format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
    }else if(o instanceof Timestamp){
      format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
    }
    return format==null ? o.toString() : format.format(o);
  }

  public Object getPattern(String key) {
    return patterns.get(key);
  }
  public String toString(){
    return "SimpleMessage{"
           +"patterns=" + patterns
           +"messageType=" + getMessageType()
           +"content=" + getContent()
           +"}";
  }
}
