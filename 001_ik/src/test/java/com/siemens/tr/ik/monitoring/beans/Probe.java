package com.siemens.tr.ik.monitoring.beans;

import com.siemens.tr.ik.classes.RootObject;

/**
 * Monitored bean of MonitoringTest: project "monitoring", object name "Probe".
 */
public class Probe extends RootObject {

	/** What the collector does when it drops the probe. */
	public void release() throws Throwable {
		finalize();
	}
}
