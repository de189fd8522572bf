/*
 * Operation subclass that passes its description and code straight to Operation.
 */
package com.siemens.tr.ik.misc;

public class WebOperation extends Operation
{

    public WebOperation(String description, int code)
    {
        super(description, code);
    }
}
