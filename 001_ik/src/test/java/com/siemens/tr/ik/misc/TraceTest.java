/*
 * Tests TraceFactory's tracing proxies. Proxies made from a class, or wrapped around an existing
 * object, log entry, return value and any thrown exception for each call. A call longer than
 * INFOSIZE is also logged as slow, and handler wrappers keep a per-thread cache of entities by id.
 * All log output is captured in a StringWriter through an appender on the root logger; release
 * removes the appender and clears the static cache, so no test sees another test's entries.
 */
package com.siemens.tr.ik.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.classes.SampleEntity;
import com.siemens.tr.ik.handlers.Identifier;

import java.io.StringWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Traced proxies, wrappers and the per-thread entity cache of handler wrappers.
 */
public class TraceTest {

	/**
	 * Plain target class; its logger is set to DEBUG so that Entering and Returning lines appear.
	 */
	public static class Counter {
		private int total;

		public int add(int n) {
			return total += n;
		}

		public int total() {
			return total;
		}

		public void fail(String why) {
			throw new IllegalStateException(why);
		}

		public void slow() throws InterruptedException {
			Thread.sleep(50);
		}
	}

	/**
	 * Handler shape used by the handler wrapper. createEntity builds and counts a new entity, and
	 * the db and result set methods do nothing, so any caching the test sees comes from the
	 * wrapper.
	 */
	public static class Handler {
		public int created;

		public Entity createEntity(long id) {
			created++;
			return new SampleEntity(id);
		}

		public void dbInsert(Entity entity, Identifier identifier) { }
		public void dbUpdate(Entity entity, Identifier identifier) { }
		public void dbDelete(Entity entity, Identifier identifier) { }
		public void setFromResultSet(Object entity, ResultSet resultSet) { }
	}

	StringWriter log = new StringWriter();
	/**
	 * A level, logger name and message per line gives lines such as DEBUG followed by the class
	 * name and Entering :add(3);, which logged matches.
	 */
	WriterAppender appender = new WriterAppender(new PatternLayout("%p %c %m%n"), log);

	@Before
	public void capture() {
		Logger.getRootLogger().addAppender(appender);
		Logger.getLogger(Counter.class).setLevel(Level.DEBUG);
	}

	@After
	public void release() {
		Logger.getRootLogger().removeAppender(appender);
		Logger.getLogger(Counter.class).setLevel(null);
		TraceFactory.clearCache();
	}

	void logged(String line) {
		// Requiring the trailing newline makes the expected text match the end of a message.
		assertTrue(log.toString(), log.toString().contains(line + "\n"));
	}

	@Test
	public void newInstanceTracesCallsReturnsThrowsAndSlowCalls() throws Exception {
		String name = Counter.class.getName();
		// newInstance creates the object itself and returns a traced proxy of the class.
		Counter counter = (Counter) TraceFactory.newInstance(Counter.class);
		assertEquals(2, counter.add(2));
		assertEquals(5, counter.add(3));
		logged("DEBUG " + name + " Entering :add(3);");
		logged("DEBUG " + name + " Returning : 5 add(3);");

		assertEquals("no", assertThrows(IllegalStateException.class, () -> counter.fail("no")).getMessage());
		logged("WARN " + name + " Throwing :fail(no);");

		// INFOSIZE is a static threshold in milliseconds. Lowering it to 10 makes the 50 ms sleep
		// count as slow, and restoring it in finally keeps other tests unaffected.
		long infoSize = TraceFactory.INFOSIZE;
		TraceFactory.INFOSIZE = 10;
		try {
			counter.slow();
		}
		finally {
			TraceFactory.INFOSIZE = infoSize;
		}
		// The slow line goes to a separate logger and holds a time of two, two and three digits,
		// then the class and method name.
		assertTrue(log.toString(), log.toString().matches("(?s).*WARN com\\.siemens\\.tr\\.ik\\.SLOW SLOW METHOD INVOKATION  \\d\\d:\\d\\d:\\d{3} "
				+ name.replace(".", "\\.").replace("$", "\\$") + "\\.slow\\(\\);\n.*"));
	}

	@Test
	public void newWrapperTracesCallsOnTheWrappedObject() {
		Counter target = new Counter();
		target.add(10);
		Counter wrapper = (Counter) TraceFactory.newWrapper(target);
		assertEquals(11, wrapper.add(1));
		// The wrapper forwards to the existing object, so the earlier total of 10 is kept and the
		// target sees the change.
		assertEquals(11, target.total());
		logged("DEBUG " + Counter.class.getName() + " Returning : 11 add(1);");
		assertThrows(IllegalStateException.class, () -> wrapper.fail("no"));
		logged("WARN " + Counter.class.getName() + " Throwing :fail(no);");
	}

	@Test
	public void addCacheKeepsTheCollectionsWithTheThreadsCaches() {
		Map map = new HashMap();
		List list = new ArrayList(List.of("x"));
		TraceFactory.addCache(map);
		TraceFactory.addCache(list);
		// Collections added this way are listed under the key Set.class of the global cache,
		// whatever their own type.
		assertEquals(Set.of(map, list), TraceFactory.getGlobalCache().get(Set.class));
	}

	@Test
	public void handlerWrapperCachesStoredEntitiesForItsThread() throws Exception {
		String name = Handler.class.getName();
		Handler handler = (Handler) TraceFactory.newHandlerWrapper(Handler.class);
		SampleEntity inserted = new SampleEntity(5);
		SampleEntity read = new SampleEntity(7);
		// Inserting an entity and filling one from a result set store it by id for this thread. An
		// updated entity with id -1 is not added, which leaves two entries.
		handler.dbInsert(inserted, null);
		handler.setFromResultSet(read, null);
		handler.dbUpdate(new SampleEntity(-1), null);
		// For a cached id, createEntity returns the stored object without calling the handler, so
		// created stays 0.
		assertSame(inserted, handler.createEntity(5));
		assertSame(read, handler.createEntity(7));
		assertEquals(0, handler.created);
		assertEquals(2, TraceFactory.getCacheSize(name));

		Object[] elsewhere = new Object[1];
		// Another thread has its own empty cache, so it gets a new entity for the same id.
		Thread other = new Thread(() -> elsewhere[0] = handler.createEntity(5));
		other.start();
		other.join();
		assertNotSame(inserted, elsewhere[0]);

		// Deleting removes the entry, so the next createEntity reaches the handler; together with
		// the other thread's call, that makes two creations.
		handler.dbDelete(inserted, null);
		assertNotSame(inserted, handler.createEntity(5));
		assertEquals(2, handler.created);
		TraceFactory.clearCache();
		assertEquals(0, TraceFactory.getCacheSize(name));

		// A size limit of 2 keeps at most two entities, so after three inserts the cache holds
		// two.
		Handler small = (Handler) TraceFactory.newHandlerWrapper(Handler.class, 2);
		for (long id = 1; id <= 3; id++)
			small.dbInsert(new SampleEntity(id), null);
		assertEquals(2, TraceFactory.getCacheSize(name));
	}
}
