/*
 * Handles TEXT parameters, and LIST ones through ListExtractor, moving values as plain strings.
 */
package com.siemens.tr.ik.param;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

class StringExtractor implements ValueExtractor {

    public Object extract(Parameter parameter)
    {
        return parameter.getStringValue();
    }

    public Object extract(ParameterType parameterType)
    {
        return parameterType.getInitialStringValue();
    }

    public void setParameterValue(Parameter serviceParameter, Object value)
    {
        serviceParameter.setStringValue(value + "");
    }

    public void setRequestValue(ParameterType parameterType,
                                HttpServletRequest request)
    {
        // Copies the request field unparsed, so a missing field passes null; the int and double
        // initials become 0 and the date becomes the current time.
        parameterType.setInitialStringValue(request.getParameter(getRequestParamName()));
        parameterType.setInitialIntValue(0);
        parameterType.setInitialDoubleValue(0);
        parameterType.setInitialDateValue(new Date());

    }

    public String getRequestParamName()
    {
        return "initialStringValue";
    }
}
