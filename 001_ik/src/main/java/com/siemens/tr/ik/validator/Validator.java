/*
 * Contract for validators configured by string parameters and objects before validate runs.
 */
package com.siemens.tr.ik.validator;

public interface Validator {

    public void validate() throws ValidationException;

    public void initParams(String[] params);

    public void initObjects(Object[] objects);

}
