/*
 * Defines per-kind value handling: reading a stored value, reading a type's initial value, writing
 * a value, and filling initial values from a servlet request field named by getRequestParamName.
 */
package com.siemens.tr.ik.param;

import javax.servlet.http.HttpServletRequest;

public interface ValueExtractor
{
    public Object extract(Parameter parameter);

    public Object extract(ParameterType parameterType);

    public void setParameterValue(Parameter serviceParameter, Object value);

    public void setRequestValue(ParameterType parameterType, HttpServletRequest request);

    public String getRequestParamName();
}
