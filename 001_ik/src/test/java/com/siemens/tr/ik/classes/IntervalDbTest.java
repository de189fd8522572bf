/*
 * Tests interval helpers on in-memory intervals and on database rows that carry start and finish
 * dates. Three monthly rows, January to March, are created before each test and dropped after it.
 * The database tests list those rows by interval or by date, and the other tests check union,
 * intersection and containment.
 */
package com.siemens.tr.ik.classes;

import static com.siemens.tr.ik.handlers.DbFixture.ids;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.handlers.DbFixture;
import com.siemens.tr.ik.handlers.DbFixture.RowFactory;

import java.sql.Date;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IntervalDbTest {

	static final String TABLE = "DBT_INTERVAL";

	@Before
	public void createTable() throws Exception {
		DbFixture.create(TABLE, new Object[][] {{1, 0, "jan", 0, "2024-01-01", "2024-02-01"},
				{2, 0, "feb", 0, "2024-02-01", "2024-03-01"}, {3, 0, "mar", 0, "2024-03-01", "2024-04-01"}});
	}

	@After
	public void dropTable() throws Exception {
		DbFixture.drop(TABLE);
	}

	/**
	 * A null finish makes the interval open-ended. contains goes through Utils.contains, so every
	 * in-memory check below tests that one rule.
	 */
	static Interval interval(final String start, final String finish) {
		return new Interval() {
			public java.util.Date getStartDate() {
				return Date.valueOf(start);
			}

			public java.util.Date getFinishDate() {
				return finish == null ? null : Date.valueOf(finish);
			}

			public boolean contains(java.util.Date date) {
				return Utils.contains(this, date);
			}
		};
	}

	/**
	 * Sorting the ids keeps the assertions independent of the order in which the query returns
	 * rows.
	 */
	static List<Long> sorted(List entities) {
		List<Long> ids = ids(entities);
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void listsRowsOverlappingAnIntervalOrHoldingADate() throws Exception {
		IntervalHandlerHelper helper = new IntervalHandlerHelper(new RowFactory(TABLE, 1, false));
		// The union spans the earliest start and the latest finish, 01-15 to 02-15, and covers the
		// gaps between its parts.
		Interval union = IntervalHelper.SINGLETON.union(new Interval[] {interval("2024-02-10", "2024-02-15"),
				interval("2024-01-15", "2024-01-20"), interval("2024-01-25", "2024-01-30")});
		assertEquals(Date.valueOf("2024-01-15"), union.getStartDate());
		assertEquals(Date.valueOf("2024-02-15"), union.getFinishDate());
		// That span meets the January and February rows but not March, which starts on 03-01.
		assertEquals(asList(1L, 2L), sorted(helper.dbListByInterval(union)));
		// 02-01 ends January and starts February, yet only February is listed.
		assertEquals(asList(2L), sorted(helper.dbListByDate(Date.valueOf("2024-02-01"))));

		RowFactory safe = new RowFactory(TABLE, 1, true);
		// Safe-deleting February leaves only January in the same interval listing.
		safe.dbDelete(2, null);
		assertEquals(asList(1L), sorted(new IntervalHandlerHelper(safe).dbListByInterval(union)));
	}

	@Test
	public void intersectionIsTheCommonPartOrNull() {
		Interval january = interval("2024-01-01", "2024-01-31");
		Interval common = IntervalHelper.SINGLETON.intersection(january, interval("2024-01-15", "2024-02-15"));
		assertEquals(Date.valueOf("2024-01-15"), common.getStartDate());
		assertEquals(Date.valueOf("2024-01-31"), common.getFinishDate());
		assertTrue(common.contains(Date.valueOf("2024-01-20")));
		assertFalse(common.contains(Date.valueOf("2024-02-01")));
		// An open finish takes January's finish, 01-31.
		assertEquals(Date.valueOf("2024-01-31"), IntervalHelper.SINGLETON.intersection(interval("2024-01-20", null), january).getFinishDate());
		// Disjoint intervals give null.
		assertNull(IntervalHelper.SINGLETON.intersection(january, interval("2024-02-01", "2024-02-15")));
	}

	@Test
	public void intervalsContainTheirEnds() {
		Interval january = interval("2024-01-01", "2024-01-31");
		assertTrue(january.contains(Date.valueOf("2024-01-01")));
		assertTrue(january.contains(Date.valueOf("2024-01-31")));
		assertFalse(january.contains(Date.valueOf("2024-02-01")));
		// A null date is never contained.
		assertFalse(IntervalHelper.SINGLETON.contains(january, null));
		Interval open = interval("2024-01-01", null);
		// Open-ended, so any later date is inside.
		assertTrue(open.contains(Date.valueOf("2030-01-01")));
		assertFalse(open.contains(Date.valueOf("2023-12-31")));
	}
}
