/*
 * Works like StringExtractor but reads its request value from "initialListValue".
 */
package com.siemens.tr.ik.param;

public class ListExtractor extends StringExtractor
{
    public String getRequestParamName()
    {
        return "initialListValue";
    }
}
