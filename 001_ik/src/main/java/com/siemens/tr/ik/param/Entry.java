package com.siemens.tr.ik.param;

import java.util.List;

/**
 * POJO Interface of parameter entry.
 */
public interface Entry {

  public EntryType getEntryType();

  public List getParameters();

  public long getId();
}
