/*
 * Runs RowFactory, an AbstractChildTableFactory, against a real table that is rebuilt from
 * DbFixture.ROWS before each test and dropped afterwards. The tests cover paging in list order,
 * hard and soft deletes, searches from maps, query fields, request parameters and
 * AbstractSearchParams, and resetting the id generator. Expected id lists follow name order (the
 * list order) unless a query sets its own ordering, so each worked case below is traced through
 * that order.
 */
package com.siemens.tr.ik.handlers;

import static com.siemens.tr.ik.handlers.DbFixture.ids;
import static com.siemens.tr.ik.handlers.DbFixture.longs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.siemens.tr.ik.enm.FieldType;
import com.siemens.tr.ik.handlers.DbFixture.RowFactory;
import com.siemens.tr.ik.misc.AbstractSearchParams;
import com.siemens.tr.ik.misc.BeanField;
import com.siemens.tr.ik.misc.QueryFieldFactory;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatabaseFactoryDbTest {

	static final String TABLE = "DBT_ROW";

	// in name order: alpha(2), beta(4), delta(1), epsilon(3), gamma(5); masters 1, 1, 2, 2, 0
	@Before
	public void createTable() throws Exception {
		DbFixture.create(TABLE, DbFixture.ROWS);
	}

	@After
	public void dropTable() throws Exception {
		DbFixture.drop(TABLE);
	}

	@Test
	public void listsPagesInListOrder() throws Exception {
		// Pages of 2: the first page is alpha and beta, there are more rows after it and none
		// before it.
		RowFactory factory = new RowFactory(TABLE, 2, false);
		EntityList first = factory.dbList();
		assertEquals(asList(2L, 4L), ids(first));
		assertTrue(first.hasNext());
		assertFalse(first.hasPrevious());
		EntityList middle = factory.dbList(2, 2);
		assertEquals(asList(1L, 3L), ids(middle));
		assertTrue(middle.hasNext());
		assertTrue(middle.hasPrevious());
		// Offset 4 leaves only gamma, the last row.
		EntityList last = factory.dbList(4, 2);
		assertEquals(asList(5L), ids(last));
		assertFalse(last.hasNext());
		EntityList all = factory.dbListAll();
		assertEquals(asList(2L, 4L, 1L, 3L, 5L), ids(all));
		assertFalse(all.hasNext());
	}

	@Test
	public void deletesHardAndSoft() throws Exception {
		// A safe delete sets safedeleted to 1 and keeps the row; ordinary lists and searches then
		// skip id 3.
		RowFactory safe = new RowFactory(TABLE, 10, true);
		assertTrue(safe.dbDelete(3, null));
		assertEquals(asList(1L), longs("select safedeleted from " + TABLE + " where id = 3"));
		assertEquals(asList(2L, 4L, 1L, 5L), ids(safe.dbListAll()));
		// The test expects "new" to list in reverse name order without the deleted row, and "ALL"
		// to include it: gamma, epsilon, delta, beta, alpha gives 5, 3, 1, 4, 2.
		assertEquals(asList(5L, 1L, 4L, 2L), ids(safe.dbList("new")));
		assertEquals(asList(5L, 3L, 1L, 4L, 2L), ids(safe.dbList("ALL")));
		// The END bound is inclusive: amounts up to 40 without the deleted 30 leave delta, alpha
		// and beta, listed by name as 2, 4, 1.
		assertEquals(asList(2L, 4L, 1L), ids(safe.searchFromMap(Collections.singletonMap("amount_END", "40"))));
		assertEquals(asList(2L, 4L, 1L, 5L), ids(safe.searchFromMap(Collections.emptyMap())));

		// A factory without safe delete removes row 4; the soft-deleted row 3 stays in the table.
		new RowFactory(TABLE, 10, false).dbDelete(4, null);
		assertEquals(asList(1L, 2L, 3L, 5L), longs("select id from " + TABLE + " order by id"));
		try {
			// A delete on a missing table must surface as HandlingException.
			new RowFactory("DBT_MISSING", 10, false).dbDelete(1, null);
			fail();
		} catch (HandlingException expected) {
		}
	}

	@Test
	public void searchesFromMapAndQueryFields() throws Exception {
		RowFactory factory = new RowFactory(TABLE, 10, false);
		Map range = new HashMap();
		// Both bounds are inclusive, giving amounts 20, 30 and 40, i.e. ids 2, 4, 3 by name;
		// "other" is not a field and the empty "id" adds no filter.
		range.put("amount_BEGIN", "20");
		range.put("amount_END", "40");
		range.put("other", "x");
		range.put("id", "");
		assertEquals(asList(2L, 4L, 3L), ids(factory.searchFromMap(range)));
		// The LIKE pattern matches in any case: every name except epsilon contains an "a".
		assertEquals(asList(2L, 4L, 1L, 5L), ids(factory.searchFromMap(Collections.singletonMap("name", "%A%"))));
		Map lists = new HashMap();
		// IN 1, 2, 3 minus NOT IN 2 leaves 1 and 3, listed by name as delta then epsilon.
		lists.put("id_IN", asList(1L, 2L, 3L));
		lists.put("id_NOT_IN", asList(2L));
		assertEquals(asList(1L, 3L), ids(factory.searchFromMap(lists)));
		// With false the begin bound is exclusive, so amount 30 is left out and 50 and 40 remain,
		// ordered by id descending.
		assertEquals(asList(5L, 4L), ids(factory.searchFromQueryFieldList(
				asList(QueryFieldFactory.newIntervalBegin("amount", FieldType.INT, 30, false)), "id DESC")));
	}

	@Test
	public void searchesFromRequestParameters() {
		final Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("amount_BEGIN", new String[] {"20"});
		params.put("amount_END", new String[] {""});
		params.put("id_IN", new String[] {"1", "2", "4", "5"});
		params.put("id_NOT_IN", new String[] {"4"});
		params.put("other", new String[] {"x"});
		// The proxy answers only four request methods and throws on any other, so the search must
		// read parameters through these alone.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameterNames": return Collections.enumeration(params.keySet());
					case "getParameterValues": return params.get(args[0]);
					case "getParameter": return params.get(args[0])[0];
					case "getLocale": return Locale.ENGLISH;
					default: throw new UnsupportedOperationException(method.getName());
					}
				});
		RowFactory factory = new RowFactory(TABLE, 10, false);
		// amount at least 20, ids in 1, 2, 4, 5 minus 4 and the empty END ignored leaves 2 and 5.
		assertEquals(asList(2L, 5L), ids(factory.searchFromRequest(request)));
		assertEquals(asList(2L, 5L), ids(factory.searchFromMap(factory.createParamMapFromRequest(request))));
		params.put("name", new String[] {"ALPHA"});
		assertEquals(asList(2L), ids(factory.searchFromRequest(request)));
		params.remove("name");
		// With the prefix "item." the factory reads "item.name" instead of "name".
		params.put("item.name", new String[] {"ALPHA"});
		assertEquals(asList(2L), ids(new RowFactory(TABLE, 10, false) {
			public String prefix() {
				return "item.";
			}
		}.searchFromRequest(request)));
	}

	@Test
	public void searchesDistinctRowsFromSearchParams() {
		final RowFactory factory = new RowFactory(TABLE, 10, false);
		AbstractSearchParams params = new AbstractSearchParams() {
			public String createConstraintsPart() {
				StringBuffer buffer = new StringBuffer();
				// Joins the table to itself on masterid; with two rows each under masters 1 and 2
				// every match appears twice, yet the expected list holds each id once.
				addNewRelatedTable(TABLE + " other");
				addNewEqualConstraint(buffer, new BeanField("masterid", "searchObject", FieldType.LONG),
						new BeanField("masterid", "other", FieldType.LONG));
				// With true the bound includes 20, so alpha stays in and delta (10) drops out,
				// leaving alpha, beta, epsilon.
				addNewGRConstraint(buffer, new BeanField("amount", "searchObject", FieldType.INT), "20", true);
				addNewInListConstraint(buffer, new BeanField("id", "searchObject", FieldType.LONG), asList("1", "2", "3", "4"), true);
				return buffer.toString();
			}

			protected String sqlSuffixPart() {
				return " order by searchObject.name";
			}

			protected DatabaseHandler getSearchedTable() {
				return factory;
			}
		};
		assertEquals(asList(2L, 4L, 3L), ids(factory.searchFrom(params)));
	}

	@Test
	public void searchesNamesInAnyCaseAndNullColumns() {
		final RowFactory factory = new RowFactory(TABLE, 10, false);
		AbstractSearchParams params = new AbstractSearchParams() {
			public String createConstraintsPart() {
				StringBuffer buffer = new StringBuffer();
				// "Beta" matches the stored "beta", and startdate is null on every fixture row, so
				// only id 4 remains.
				addNewEqualConstraint(buffer, new BeanField("name", "searchObject", FieldType.STRING), "Beta", false);
				addIsNullConstraint(buffer, new BeanField("startdate", "searchObject", FieldType.DATE));
				return buffer.toString();
			}

			protected DatabaseHandler getSearchedTable() {
				return factory;
			}
		};
		assertEquals(asList(4L), ids(factory.searchFrom(params)));
	}

	@Test
	public void searchesNameListsInAnyCase() {
		final RowFactory factory = new RowFactory(TABLE, 10, false);
		AbstractSearchParams params = new AbstractSearchParams() {
			public String createConstraintsPart() {
				StringBuffer buffer = new StringBuffer();
				BeanField name = new BeanField("name", "searchObject", FieldType.STRING);
				// The lists compare in any case: Beta, GAMMA and delta minus DELTA leave beta and
				// gamma, i.e. 4 and 5.
				addNewInListConstraint(buffer, name, asList("Beta", "GAMMA", "delta"), false);
				addNewNotInListConstraint(buffer, name, asList("DELTA"), false);
				return buffer.toString();
			}

			protected String sqlSuffixPart() {
				return " order by searchObject.name";
			}

			protected DatabaseHandler getSearchedTable() {
				return factory;
			}
		};
		assertEquals(asList(4L, 5L), ids(factory.searchFrom(params)));
	}

	@Test
	public void setsGeneratorToMaxId() throws Exception {
		// The generator is set to the highest id, 5, so the next gen_id call with step 1 returns
		// 6.
		assertEquals(5L, new RowFactory(TABLE, 10, false).updateGenerator());
		assertEquals(asList(6L), longs("select gen_id(" + TABLE + "_ID, 1) from rdb$database"));
		try {
			new RowFactory("DBT_MISSING", 10, false).updateGenerator();
			fail();
		} catch (HandlingException expected) {
		}
	}
}
