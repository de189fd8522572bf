/*
 * Handles INTEGER parameters and, through BooleanExtractor, the write side of BOOLEAN ones.
 */
package com.siemens.tr.ik.param;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

class IntegerExtractor implements ValueExtractor {

    public Object extract(Parameter parameter)
    {
        return new Integer(parameter.getIntValue());
    }

    public Object extract(ParameterType parameterType)
    {
        return new Integer(parameterType.getInitialIntValue());
    }

    public void setParameterValue(Parameter serviceParameter, Object value)
    {
        serviceParameter.setIntValue(value + "");
    }

    public void setRequestValue(ParameterType parameterType,
                                HttpServletRequest request)
    {
        // Raw request text goes to setInitialIntValue(String), which does the parsing; the field
        // read comes from getRequestParamName, so a subclass can point it elsewhere. The string,
        // double and date initials are reset to empty, 0 and now.
        parameterType.setInitialIntValue(request.getParameter(getRequestParamName()));
        parameterType.setInitialStringValue("");
        parameterType.setInitialDoubleValue(0);
        parameterType.setInitialDateValue(new Date());
    }

    public String getRequestParamName()
    {
        return "initialIntValue";
    }
}
