/*
 * Describes a stored parameter value that belongs to an Entry and has a ParameterType. The value
 * can be read in each typed form and is set from text.
 */
package com.siemens.tr.ik.param;

import java.util.Date;

/**
 * POJO Interface of parameter.
 */
public interface Parameter
{
    public ParameterType getParameterType();

    public void setParameterType(ParameterType parameterType);

    public Entry getEntry();

    public void setEntry(Entry entry);

    public String getStringValue();

    public double getDoubleValue();

    public int getIntValue();

    public Date getDateValue();

    public boolean getBooleanValue();

    public Object getValue();

    /**
     * These setters take strings; the extractors build them with value + "" before calling.
     */
    public void setDateValue(String dateValue);

    public void setDoubleValue(String doubleValue);

    public void setIntValue(String intValue);

    public void setStringValue(String stringValue);

}
