/*
 * Describes a date range with start and finish, and offers a static contains that delegates to
 * IntervalHelper.SINGLETON.
 */
package com.siemens.tr.ik.classes;

import java.io.Serializable;
import java.util.Date;

public interface Interval extends Serializable
{
	public Date getStartDate();
	public Date getFinishDate();
	public boolean contains(Date date);

	public static class Utils
	{
		public static boolean contains(Interval interval, Date date)
		{
			return IntervalHelper.SINGLETON.contains(interval, date );
		}
	}
}
