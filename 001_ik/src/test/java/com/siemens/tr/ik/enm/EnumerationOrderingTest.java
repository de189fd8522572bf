/*
 * Unit tests that need no database: they cover sorting by IdComparator, lookup, equality and
 * ordering of LogType, FieldType, MailFormat and Direction, how FieldType binds values to a
 * PreparedStatement, and the fallbacks of KeyObjects and IteratorEnumeration. Statement calls are
 * captured by a dynamic proxy that records each call, so no JDBC driver is involved.
 */
package com.siemens.tr.ik.enm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.classes.IdComparator;
import com.siemens.tr.ik.classes.IteratorEnumeration;
import com.siemens.tr.ik.classes.KeyObjects;
import com.siemens.tr.ik.classes.SampleEntity;
import com.siemens.tr.ik.helper.msg.MailFormat;

import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Value enumerations, field types and the orderings built on them.
 */
public class EnumerationOrderingTest {

	/**
	 * Wraps each id in a SampleEntity, sorts with an IdComparator in the given direction and
	 * returns the ids in order, e.g. UP with 3, 3000000000, 1, 2 gives 1, 2, 3, 3000000000.
	 */
	static List<Long> sortedIds(Direction direction, long... ids) {
		List<SampleEntity> entities = new ArrayList<SampleEntity>();
		for (long id : ids) {
			entities.add(new SampleEntity(id));
		}
		Collections.sort(entities, new IdComparator(direction));
		List<Long> sorted = new ArrayList<Long>();
		for (SampleEntity e : entities) {
			sorted.add(e.getId());
		}
		return sorted;
	}

	@Test
	public void idComparatorSortsBothWaysOverTheWholeIdRange() {
		// 3000000000 lies beyond the int range, so the expected order checks that ids are compared
		// as full long values.
		assertEquals(Arrays.asList(1L, 2L, 3L, 3000000000L), sortedIds(Direction.UP, 3, 3000000000L, 1, 2));
		assertEquals(Arrays.asList(3000000000L, 3L, 2L, 1L), sortedIds(Direction.DOWN, 3, 3000000000L, 1, 2));
	}

	@Test
	public void valueEnumerationsAreFoundComparedAndOrderedByValue() {
		// INSERT has value 1 and UPDATE value 2; an unknown value such as 9 gives null rather than
		// an exception.
		assertSame(LogType.UPDATE, LogType.getByValue(2));
		assertSame(LogType.DELETE, LogType.getByName("DELETE"));
		assertNull(LogType.getByValue(9));
		// FieldType is looked up by its mixed-case name, e.g. "Timestamp".
		assertSame(FieldType.TIMESTAMP, FieldType.getByName("Timestamp"));
		assertNull(FieldType.getByName("none"));

		// MailFormat equality goes by value: a new format named "copy" with value 1 equals HTML.
		assertTrue(MailFormat.HTML.equals(new MailFormat("copy", 1)));
		assertFalse(MailFormat.HTML.equals(MailFormat.PLAINTEXT));
		// A LogType also equals its plain int value.
		assertTrue(LogType.INSERT.equals(1));
		assertEquals("UPDATE(2)", LogType.UPDATE.toString());
		List<LogType> types = new ArrayList<LogType>(Arrays.asList(LogType.DELETE, LogType.INSERT, LogType.UPDATE));
		// Natural ordering follows the values, so sorting reproduces the order of LogType.values.
		Collections.sort(types);
		assertEquals(Arrays.asList(LogType.values), types);
		assertTrue(Direction.UP.compareTo(Direction.DOWN) > 0);
	}

	@Test
	public void fieldTypesSetStatementParametersFromTextAndObjects() throws Exception {
		List<String> calls = new ArrayList<String>();
		PreparedStatement ps = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PreparedStatement.class}, (p, method, args) -> {
					// Records the method name and its arguments, e.g. "setInt[1, 1234]", and
					// returns null for every call.
					calls.add(method.getName() + Arrays.asList(args));
					return null;
				});
		Date now = new Date();
		// Text is parsed in the given locale: in German "1.234" is 1234 with a grouping dot and
		// "2,5" is 2.5.
		FieldType.INT.setPreparedStatement(ps, 1, "1.234", Locale.GERMANY);
		FieldType.DOUBLE.setPreparedStatement(ps, 2, "2,5", Locale.GERMANY);
		// An entity given to LONG is bound by its id, 42 here.
		FieldType.LONG.setPreparedStatement(ps, 3, new SampleEntity(42), Locale.US);
		// A null value becomes setNull with the column's SQL type, VARCHAR for STRING and DATE for
		// DATE.
		FieldType.STRING.setPreparedStatement(ps, 4, null, Locale.US);
		FieldType.TIMESTAMP.setPreparedStatement(ps, 5, now, Locale.US);
		FieldType.DATE.setPreparedStatement(ps, 6, null, Locale.US);
		assertEquals(Arrays.asList("setInt[1, 1234]", "setDouble[2, 2.5]", "setLong[3, 42]", "setNull[4, " + Types.VARCHAR + "]",
				"setTimestamp[5, " + new Timestamp(now.getTime()) + "]", "setNull[6, " + Types.DATE + "]"), calls);
		assertThrows(IllegalArgumentException.class, () -> FieldType.INT.setPreparedStatement(ps, 1, Boolean.TRUE, Locale.US));
	}

	@Test
	public void keyObjectsFallBackAndIteratorsEnumerate() {
		KeyObjects keys = new KeyObjects();
		keys.put("set", "value");
		keys.put("empty", null);
		assertEquals("value", keys.findKey("set"));
		// findKey turns a missing key into "", while get returns the stored null for "empty"
		// instead of the default.
		assertEquals("", keys.findKey("missing"));
		assertNull(keys.get("empty", "default"));
		assertEquals(Arrays.asList("a", "b", "c"), Collections.list(new IteratorEnumeration(Arrays.asList("a", "b", "c"))));
	}
}
