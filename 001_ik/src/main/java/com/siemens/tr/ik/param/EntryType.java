package com.siemens.tr.ik.param;

import java.util.List;

/**
 * Type Interface of parameter entry.
 */
public interface EntryType {

    public String getName();

    public List getParameterTypes();

}
