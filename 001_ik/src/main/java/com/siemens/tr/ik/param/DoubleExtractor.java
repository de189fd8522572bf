/*
 * Handles DOUBLE parameters: it boxes stored and initial doubles and fills a type's initial double
 * from the request field "initialDoubleValue".
 */
package com.siemens.tr.ik.param;

import com.siemens.tr.ik.helper.StringUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

class DoubleExtractor implements ValueExtractor {

    public Object extract(Parameter parameter)
    {
        return new Double(parameter.getDoubleValue());
    }

    public Object extract(ParameterType parameterType)
    {
        return new Double(parameterType.getInitialDoubleValue());
    }

    public void setParameterValue(Parameter serviceParameter, Object value)
    {
        serviceParameter.setDoubleValue(value + "");
    }

    public void setRequestValue(ParameterType parameterType,
                                HttpServletRequest request)
    {
        // The request text is converted by StringUtils.str2double using the request locale, and
        // the other initial values are reset: int and string to 0 and empty, date to the current
        // time.
        parameterType.setInitialDoubleValue(StringUtils.str2double(
            request.getParameter(getRequestParamName()), 0, request.getLocale()));
        parameterType.setInitialIntValue(0);
        parameterType.setInitialStringValue("");
        parameterType.setInitialDateValue(new Date());
    }

    public String getRequestParamName()
    {
        return "initialDoubleValue";
    }
}
