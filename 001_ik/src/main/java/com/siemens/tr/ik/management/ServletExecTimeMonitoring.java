/*
 * Keeps one PerfStats per class name in a shared map. addNewOperation finds or creates the entry
 * while holding a lock on the map and records one execution. values returns a copy of the entries
 * as a list.
 */
package com.siemens.tr.ik.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServletExecTimeMonitoring {

    private Map operations = new HashMap();
    // tekil nesne bilgisi
    public static final ServletExecTimeMonitoring SINGLETON =
            new ServletExecTimeMonitoring();


// ------------------------------> Constructors <--------------------------------------

    protected ServletExecTimeMonitoring() {
    }

// ------------------------------> Support Methods <-----------------------------------

    /**
     * @param className istatistiklerin tutuldugu class adi
     * @param servletUrl yalnizca ilk kayit olusturulurken kullanilir
     * @param startTime isleme baslama zamani
     */
    public void addNewOperation(String className, String servletUrl, long startTime) {
        // The lookup and the insert run under one lock, so two first calls for the same class
        // create a single PerfStats.
        synchronized (operations) {
            PerfStats stats = (PerfStats) operations.get(className);

            if (stats == null) {
                // servletUrl is stored only at creation. Later calls with another URL leave it
                // unchanged.
                stats = new PerfStats(className, servletUrl);
                operations.put(className, stats);
            }

            stats.newExecution(startTime);
        }
    }

    public void addNewOperation(Class clazz, String servletURL, long startTime) {
        addNewOperation(clazz.getName(), servletURL, startTime);
    }

    public List values() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList(operations.values());
    }

}
