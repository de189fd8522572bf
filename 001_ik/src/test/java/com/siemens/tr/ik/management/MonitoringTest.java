/*
 * Tests the object counting that the singleton MemoryControl keeps per RootObject subclass, and
 * how project and object names are derived from a class name. Further tests cover the counts shown
 * as a tree grouped by project, exact counts when several threads create objects at once, and the
 * per-servlet timing of ServletExecTimeMonitoring. Both singletons keep state across tests, so
 * each assertion looks up its own class or entry instead of totals.
 */
package com.siemens.tr.ik.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.classes.RootObject;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.monitoring.beans.Probe;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;

/**
 * Object counts of RootObjects, their tree, servlet execution times.
 */
public class MonitoringTest {

	/** Kept reachable, so the collector does not finalize them during the test. */
	static final List<Probe> HELD = new ArrayList<Probe>();

	/**
	 * Turns monitoring off, so creating one must leave no MonitoringObject for the class.
	 */
	public static class Quiet extends RootObject {
		public boolean isMonitoring() {
			return false;
		}
	}

	/**
	 * Created by no other test, so its created count is exactly what the concurrent test makes.
	 */
	public static class Busy extends RootObject {
	}

	/**
	 * The tree nodes are expected to be DefaultMutableTreeNodes holding their label string.
	 */
	static Object value(TreeNode node) {
		return ((DefaultMutableTreeNode) node).getUserObject();
	}

	@Test
	public void rootObjectsAreCountedPerClassAndShownByProject() throws Throwable {
		MemoryControl mc = MemoryControl.SINGLETON;
		// Three probes are kept in HELD; the count of exactly three relies on no other test
		// creating Probes.
		for (int i = 0; i < 3; i++) {
			HELD.add(new Probe());
		}
		new Quiet();
		assertNull(mc.getMonitoringObject(Quiet.class));
		MonitoringObject mo = mc.getMonitoringObject(Probe.class);
		assertEquals(3, mo.getCount());
		assertNull(mo.getFirstRemove());
		// release calls finalize as the collector would. The live count drops to two, the created
		// total stays three, and a first removal time is recorded.
		HELD.get(0).release();
		assertEquals(2, mo.getCount());
		assertEquals(3, mo.getCreated());
		assertNotNull(mo.getFirstRemove());
		// Decreasing a class that was never counted returns -1.
		assertEquals(-1, mc.decreaseObjectFor(String.class));

		// The first child of the tree root is the TotalObjects node; its children are projects
		// labelled with their live object count, and the probes' package gives the project
		// monitoring with 2.
		TreeNode root = mc.toTreeNode().getChildAt(0);
		assertTrue(((String) value(root)).startsWith("TotalObjects ("));
		TreeNode project = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			if ("monitoring ( 2 )".equals(value(root.getChildAt(i)))) {
				project = root.getChildAt(i);
			}
		}
		assertEquals(1, project.getChildCount());
		String row = (String) value(project.getChildAt(0));
		assertTrue(row, row.startsWith("Probe (2) FirstCreate: "));
		// The row shows the first removal in HH:mm/ss format, the same time getFirstRemove
		// returns.
		assertTrue(row, row.contains("FirstRemove: " + StringUtils.formatDate(mo.getFirstRemove(), "HH:mm/ss")));
	}

	@Test
	public void projectAndObjectNamesComeFromThePackage() {
		// For a beans package the project is the package segment after ik and the object name is
		// the simple class name. A handlers class keeps its full name, and a class outside those
		// packages uses its full name for both.
		MonitoringObject bean = new MonitoringObject("com.siemens.tr.ik.caltri.beans.Entry");
		assertEquals("caltri", bean.getProjectName());
		assertEquals("Entry", bean.getObjectName());
		MonitoringObject handler = new MonitoringObject("com.siemens.tr.ik.caltri.handlers.EntryHandler");
		assertEquals("caltri", handler.getProjectName());
		assertEquals("com.siemens.tr.ik.caltri.handlers.EntryHandler", handler.getObjectName());
		MonitoringObject other = new MonitoringObject("java.util.Date");
		assertEquals("java.util.Date", other.getProjectName());
		assertEquals("java.util.Date", other.getObjectName());
	}

	@Test
	public void countsHoldWhenThreadsCreateAtOnce() throws Exception {
		// Eight threads each create 20000 objects, so 8 × 20000 = 160000 creations; any lost
		// update in the counter shows as a smaller total.
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					new Busy();
				}
			});
			threads[t].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertEquals(160000, MemoryControl.SINGLETON.getMonitoringObject(Busy.class).getCreated());
	}

	@Test
	public void servletExecTimesAreKeptPerClass() {
		ServletExecTimeMonitoring monitoring = ServletExecTimeMonitoring.SINGLETON;
		long now = System.currentTimeMillis();
		// Start times in the past give measured times of about 1000 and 3000 ms. Both land in one
		// entry for the class, which keeps the URL of its first operation.
		monitoring.addNewOperation(MonitoringTest.class, "/first", now - 1000);
		monitoring.addNewOperation(MonitoringTest.class, "/second", now - 3000);
		// A class given by name as a string gets its own entry, with one operation of about 500
		// ms.
		monitoring.addNewOperation("other.Servlet", "/other", now - 500);
		PerfStats stats = null;
		PerfStats other = null;
		for (Object o : monitoring.values()) {
			PerfStats s = (PerfStats) o;
			if (s.getServletClassName().equals(MonitoringTest.class.getName())) {
				stats = s;
			}
			else if (s.getServletClassName().equals("other.Servlet")) {
				other = s;
			}
		}
		assertEquals("/first", stats.getServletURL());
		// With two operations, the maximum and the last are both the 3000 ms one and the average
		// is (1000 + 3000) / 2 = 2000, each within 100 ms to allow for the time between calls.
		assertEquals(2, stats.getCount());
		assertEquals(3000, stats.getMaxExecTime(), 100);
		assertEquals(3000, stats.getLastExecTime(), 100);
		assertEquals(2000, stats.getAverageExecTime(), 100);
		// The slowest run is also the latest, so the two dates are the same.
		assertEquals(stats.getLastExecutionDate(), stats.getMaxExecutionDate());
		assertEquals(1, other.getCount());
		assertEquals(500, other.getAverageExecTime(), 100);
	}
}
