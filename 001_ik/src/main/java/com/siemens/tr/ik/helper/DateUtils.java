package com.siemens.tr.ik.helper;

import java.util.Date;

public class DateUtils {

	/**
	 * @return whole minutes from start to end
	 */
	public static long minutesBetween(Date start, Date end) {
		return (end.getTime() - start.getTime()) / (60 * 1000L);
	}
}
