/*
 * Combines and tests Interval values through a single shared instance, with a null finish meaning
 * the interval is open-ended. Each union or intersection reads the endpoints of its inputs once,
 * when built, and its contains method calls back into this helper.
 */
package com.siemens.tr.ik.classes;

import java.util.Date;

public class IntervalHelper
{
	// Singleton
	public static final IntervalHelper SINGLETON = new IntervalHelper();

	protected IntervalHelper()
	{
	}

	/**
	 * Folds left to right with the two-interval union; an empty array returns null.
	 */
	public Interval union(Interval[] intervals)
	{
		Interval inter = null;
		for (int i = 0; i < intervals.length; i++)
		{
			Interval interval = intervals[i];
			if(inter == null)
				inter = interval;
			else
				inter = union(inter, interval);
		}
		return inter;
	}
	
	public Interval union(final Interval i1, final Interval i2)
	{
		return new Interval()
		{
			Date start1 = i1.getStartDate();
			Date start2 = i2.getStartDate();
			Date finish1 = i1.getFinishDate();
			Date finish2 = i2.getFinishDate();

			public Date getStartDate()
			{
				// The earlier start wins, so the start dates must not be null.
				return start1.before(start2) ? start1 : start2;
			}

			public Date getFinishDate()
			{
				return finish2 == null || (finish1 != null && finish1.after(finish2)) ? finish1 : finish2;
			}

			public boolean contains(Date date)
			{
				return SINGLETON.contains(this, date);
			}
		};
	}

	public Interval intersection(final Interval i1, final Interval i2)
	{
		Interval inter = new Interval()
		{
			Date start1 = i1.getStartDate();
			Date start2 = i2.getStartDate();
			Date finish1 = i1.getFinishDate();
			Date finish2 = i2.getFinishDate();

			public Date getStartDate()
			{
				// The later start and the earlier finish win, so days 1–10 and 5–20 intersect to
				// days 5–10.
				return start1.after(start2) ? start1 : start2;
			}

			public Date getFinishDate()
			{
				return finish2 == null || (finish1 != null && finish1.before(finish2)) ? finish1 : finish2;
			}

			public boolean contains(Date date)
			{
				return SINGLETON.contains(this, date);
			}
		};
		Date finish = inter.getFinishDate();
		// Returns null when the ranges do not meet, for example days 1–3 and 5–9 give start 5
		// after finish 3.
		return finish != null && finish.before(inter.getStartDate()) ? null : inter;
	}

	public boolean contains(Interval interval, Date date)
	{
		if(date == null || interval == null)
			return false;

		Date start = interval.getStartDate();
		Date finish = interval.getFinishDate();
		if(finish == null)
			return !date.before(start);

		// Both ends are inclusive, so a date equal to the finish is contained.
		return !date.before(start) && !date.after(finish);
	}
}
