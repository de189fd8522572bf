/*
 * Returns BOOLEAN values as Boolean objects and keeps IntegerExtractor's setters, so the request
 * field "initialBooleanValue" is stored through setInitialIntValue.
 */
package com.siemens.tr.ik.param;

class BooleanExtractor extends IntegerExtractor
{
    public Object extract(Parameter parameter)
    {
        return new Boolean(parameter.getBooleanValue());
    }

    public Object extract(ParameterType parameterType)
    {
         return new Boolean(parameterType.getInitialBooleanValue());
    }

    public String getRequestParamName()
    {
        return "initialBooleanValue";
    }
}
