/*
 * Describes one failed field check and renders its error text: holds the field name, message key,
 * type, value and owning bean, plus a map of placeholder names to values. Callers register values
 * with addPattern, then message substitutes each %name% in a pattern with the value formatted for
 * a locale, numbers and dates through java.text formats and anything else via toString.
 */
package com.siemens.tr.ik.validator;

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

public class InvalidField {

    private String type = null;


    private Object field = null;
    private String fieldName = null;

    /**
     * Placeholder name to replacement value; keys are cast to String in message, so only String
     * keys may be added.
     */
    private Map patterns = new HashMap();
    private String bundleMessage = null;

    private Object bean = null;

    public String getBundleMessage() {
        return bundleMessage;
    }

    public void setBundleMessage(String bundleMessage) {
        this.bundleMessage = bundleMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getField() {
        return field;
    }

    public void setField(Object field) {
        this.field = field;
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }


    public InvalidField(String fieldName, String bundleMessage, String type, Object fieldValue) {
        this.type = type;
        this.field = fieldValue;
        this.fieldName = fieldName;
        this.bundleMessage = bundleMessage;
    }

    /**
     * Type and value default to empty strings, not null, so toString shows them as empty.
     */
    public InvalidField(String fieldName, String bundleMessage) {
        this(fieldName, bundleMessage, "", "");
    }

    public InvalidField(String fieldName, String bundleMessage, Object field) {
        this(fieldName, bundleMessage, "", field);
    }

    public void addPattern(String find, Object replace) {
        this.patterns.put(find, replace);
    }

    public String message(String messagePattern) {
        return message(messagePattern, Locale.ENGLISH);
    }

    /**
     * Iteration follows HashMap order, so if one value itself contains another %name% token,
     * whether that token is also replaced depends on that order; quoteReplacement keeps $ and
     * backslash in values literal.
     */
    public String message(String messagePattern, Locale locale) {
        Iterator finds = patterns.keySet().iterator();


        while (finds.hasNext()) {
            String find = (String) finds.next();
            messagePattern = messagePattern.replaceAll("%" + find + "%", Matcher.quoteReplacement(format(patterns.get(find), locale)));
        }
        return messagePattern;
    }

    private String format(Object o, Locale locale) {

        Format format = null;

        // For example 1234.5 under Locale.ENGLISH becomes 1,234.5, while java.sql.Date and other
        // java.util.Date values get the locale's SHORT date style.
        if (o instanceof Number) {
            format = NumberFormat.getNumberInstance(locale);
        } else if (o instanceof Date || o instanceof java.util.Date) {
            format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        } else if (o instanceof Timestamp) {
            format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        }

        return format == null ? o.toString() : format.format(o);


    }

    public String toString() {

        return "InvalidField{" +
                "bundleMessage='" + bundleMessage + '\'' +
                ", field=" + field +
                ", fieldName='" + fieldName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
