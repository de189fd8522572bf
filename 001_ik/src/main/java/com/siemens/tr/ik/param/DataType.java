/*
 * Lists the data kinds a parameter can hold, and ties each one to a ValueExtractor that reads,
 * writes and fills values of that kind. The instance methods all delegate to the constant's
 * extractor, so callers pick behaviour by picking a constant and need no switch on the kind.
 * getByValue and getByName find constants through maps that ValueEnumeration builds for DataType
 * from the values array.
 */
package com.siemens.tr.ik.param;

import com.siemens.tr.ik.enm.ValueEnumeration;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DataType extends ValueEnumeration {

   /**
    * The string is the description and the number the value handed to ValueEnumeration; getByValue
    * looks constants up by that number.
    */
   public static final DataType INTEGER = new DataType("int", 5, new IntegerExtractor());

   public static final DataType TEXT = new DataType("text", 4, new StringExtractor());

   public static final DataType LIST = new DataType("text", 3, new ListExtractor());

   public static final DataType DOUBLE = new DataType("double", 2, new DoubleExtractor());

   public static final DataType BOOLEAN = new DataType("int", 1, new BooleanExtractor());

   public static final DataType DATE = new DataType("timestamp", 0, new DateExtractor());

    private ValueExtractor extractor;

    public DataType(String description, int pos, ValueExtractor extractor)
    {
        super(description, pos);
        this.extractor = extractor;
    }

    protected ValueExtractor getExtractor()
    {
        return extractor;
    }

    /**
     * getByValue and getByName pass only this array to ValueEnumeration, so a new constant belongs
     * here too.
     */
    public static final DataType[] values =
        {INTEGER, TEXT, DOUBLE, LIST, BOOLEAN, DATE};

    /**
     * The int is boxed to an Integer key, and a value with no mapping yields null.
     */
    public static final DataType getByValue(int value)
    {
        Map map = ValueEnumeration.getValueMap(DataType.class, values);
        return (DataType) map.get(new Integer(value));
    }

    public static final DataType getByName(String name)
    {
        Map map = ValueEnumeration.getNameMap(DataType.class, values);
        return (DataType) map.get(name);
    }

    /**
     * These four methods hand the call to the constant's extractor; for BOOLEAN that is
     * BooleanExtractor, which keeps IntegerExtractor's setters.
     */
    public Object extractValue(Parameter parameter)
    {
        ValueExtractor extractor = getExtractor();
        return extractor.extract(parameter);
    }

    public Object extractValue(ParameterType serviceParameterType)
    {
        ValueExtractor extractor = getExtractor();
        return extractor.extract(serviceParameterType);
    }

    public void setParameterValue(Parameter serviceParameter, Object value)
    {
        ValueExtractor extractor = getExtractor();
        extractor.setParameterValue(serviceParameter, value);
    }

    public void setRequestValue(ParameterType serviceParameterType, HttpServletRequest request)
    {
        ValueExtractor extractor = getExtractor();
        extractor.setRequestValue(serviceParameterType, request);
    }
}
