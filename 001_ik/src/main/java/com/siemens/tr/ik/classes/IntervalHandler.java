package com.siemens.tr.ik.classes;

import java.util.List;

public interface IntervalHandler
{
	/**
	 * @param interval the interval
	 * @return all entities contained in interval
	 */	
	public List dbListByInterval(Interval interval);

	/**
	 * @param date
	 * @return return all entities contains given date
	 */
	public List dbListByDate(java.util.Date date);
}
