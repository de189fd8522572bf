/*
 * Holds statistics for one connection URL. The application, data source and URL are set when the
 * object is built. DBConnectionControl.addConnectionItem updates the counters on each request: it
 * writes activeConnection and maxConnection directly, then calls increaseTotal and
 * updateLastConnectionTime. The class has no synchronization of its own.
 */
package com.siemens.tr.ik.management;

import java.io.Serializable;
import java.util.Date;

public class ConnectionItem implements Serializable {

    String applicationName = null;
    String dataSourceName = null;
    /**
     * Package-private, so DBConnectionControl assigns it directly instead of through the setter.
     * totalActiveConnection sums this field across all items.
     */
    int activeConnection = 0;
    int maxConnection = 0;
    String connectionURL = null;
    int totalConnection = 0;
    /**
     * Epoch milliseconds. It stays 0 until updateLastConnectionTime runs, so getLastConnectionDate
     * returns the epoch instant before that.
     */
    long lastConnectionTime = 0;

    public ConnectionItem(String applicationName,
                          String dataSourceName,
                          String connectionURL) {
        this.applicationName = applicationName;
        this.dataSourceName = dataSourceName;
        this.connectionURL = connectionURL;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public int getActiveConnection() {
        return activeConnection;
    }

    public int getMaxConnection() {
        return maxConnection;
    }

    public String getConnectionURL() {
        return connectionURL;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setActiveConnection(int activeConnection) {
        this.activeConnection = activeConnection;
    }

    public void setMaxConnection(int maxConnection) {
        this.maxConnection = maxConnection;
    }

    public void setConnectionURL(String connectionURL) {
        this.connectionURL = connectionURL;
    }

    public int getTotalConnection() {
        return totalConnection;
    }

    public void setTotalConnection(int totalConnection) {
        this.totalConnection = totalConnection;
    }

    public long getLastConnectionTime() {
        return lastConnectionTime;
    }

    public void setLastConnectionTime(long lastConnectionTime) {
        this.lastConnectionTime = lastConnectionTime;
    }

    public void increaseTotal() {
        totalConnection++;
    }

    public void updateLastConnectionTime() {
        this.setLastConnectionTime(System.currentTimeMillis());
    }

    /**
     * Builds a new Date from the stored milliseconds on each call.
     */
    public Date getLastConnectionDate() {
        return new Date(this.getLastConnectionTime());
    }
}
