/*
 * Handles DATE parameters: it reads stored and initial dates, writes values as text, and fills a
 * type's initial date from the request field "initialDateValue".
 */
package com.siemens.tr.ik.param;

import javax.servlet.http.HttpServletRequest;

class DateExtractor implements ValueExtractor
{
    public Object extract(Parameter parameter)
    {
        return parameter.getDateValue();
    }

    public Object extract(ParameterType parameterType)
    {
        return parameterType.getInitialDateValue();
    }

    /**
     * value + "" turns the value into text for setDateValue, so a null value arrives as the string
     * "null".
     */
    public void setParameterValue(Parameter serviceParameter, Object value)
    {
        serviceParameter.setDateValue(value + "");
    }

    public void setRequestValue(ParameterType serviceParameterType,
                                HttpServletRequest request)
    {
        // The date text is parsed with the request's locale, while the int, double and string
        // initials are reset to 0, 0 and an empty string.
        serviceParameterType.setInitialDateValue(request.getParameter(getRequestParamName()),request.getLocale());
        serviceParameterType.setInitialIntValue(0);
        serviceParameterType.setInitialDoubleValue(0);
        serviceParameterType.setInitialStringValue("");
    }

    public String getRequestParamName()
    {
        return "initialDateValue";
    }
}
