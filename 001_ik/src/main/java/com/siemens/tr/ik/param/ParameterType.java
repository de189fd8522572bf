/*
 * Describes a parameter definition: its DataType, name, group, flags, and an initial value held in
 * typed slots that the extractors fill from a request.
 */
package com.siemens.tr.ik.param;

import java.util.Date;
import java.util.Locale;

/**
 * POJO Interface of parameter type.
 */
public interface ParameterType
{

    public DataType getDataType();

    public String getName();

    public String getGroupName();

    public boolean isVisible();

    public boolean isSearchKey();

    public boolean isRequired();

    public String getInitialStringValue();

    public double getInitialDoubleValue();

    public int getInitialIntValue();

    public Date getInitialDateValue();

    public boolean getInitialBooleanValue();

    public Object getInitialValue();

    public long getId();

    /**
     * Setting a date from text takes a Locale, which DateExtractor supplies from the request.
     */
    public void setInitialDateValue(String string, Locale locale);

    /**
     * The numeric int and double setters are what the extractors use to reset unused slots to 0,
     * while IntegerExtractor passes raw request text to setInitialIntValue(String).
     */
    public void setInitialIntValue(int i);

    public void setInitialDoubleValue(double v);

    public void setInitialStringValue(String string);

    public void setInitialDateValue(Date date);

    public void setInitialIntValue(String intValue);

    public void setInitialDoubleValue(String doubleValue);

}
