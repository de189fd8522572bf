package com.siemens.tr.ik.management;

import java.io.Serializable;
import java.util.Date;

/**
 * Performans takibi icin gelen istekler icin
 */
public class PerfStats implements Serializable {
// ------------------------------> Instance Variables <----------------------------------
    // Servlet ismi
    private String servletClassName = null;
    // servlet mappingleri
    private String servletURL = null;
    // toplam sayi
    private int count = 0;

    private long averageExecTime = 0;
    // en uzun isleme suresi
    private long maxExecTime = 0;
    // son islemin tarihi
    private java.util.Date lastExecutionDate = null;
    // en uzun islemin islendigi tarih
    private java.util.Date maxExecutionDate = null;
    // son islemin suresi
    private long lastExecTime = 0;
// ------------------------------> Constructors <----------------------------------

    public PerfStats(String servletClassName, String servletURL) {
        this.servletClassName = servletClassName;
        this.servletURL = servletURL;
    }

// ------------------------------> Setters & Getters <----------------------------------
    public long getLastExecTime() {
        return lastExecTime;
    }

    public void setLastExecTime(long lastExecTime) {
        this.lastExecTime = lastExecTime;
    }

    public Date getLastExecutionDate() {
        return lastExecutionDate;
    }

    public String getServletURL() {
        return servletURL;
    }

    public void setServletURL(String servletURL) {
        this.servletURL = servletURL;
    }

    public void setLastExecutionDate(Date lastExecutionDate) {
        this.lastExecutionDate = lastExecutionDate;
    }

    public Date getMaxExecutionDate() {
        return maxExecutionDate;
    }

    public void setMaxExecutionDate(Date maxExecutionDate) {
        this.maxExecutionDate = maxExecutionDate;
    }

    public String getServletClassName() {
        return servletClassName;
    }

    public void setServletClassName(String servletClassName) {
        this.servletClassName = servletClassName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getAverageExecTime() {
        return averageExecTime;
    }

    public void setAverageExecTime(long averageExecTime) {
        this.averageExecTime = averageExecTime;
    }

    public long getMaxExecTime() {
        return maxExecTime;
    }

    public void setMaxExecTime(long maxExecTime) {
        this.maxExecTime = maxExecTime;
    }

// ------------------------------> Support Methods <----------------------------------

    /**
     * her seferinde istek geldiğinde güncelleme islemlerini
     * bu method uzerinden gerceklestir
     *
     * @param startTime servlet servis method başlama zamanı
     */
    public synchronized void newExecution(long startTime) {
        Date now = new Date();
        lastExecutionDate = now;
        // execution timeı
        long execTime = getTime() - startTime;
        lastExecTime = execTime;
        // max zaman bilgisini once güncellemeyi deneyelim
        if (execTime > maxExecTime) {
            maxExecTime = execTime;
            maxExecutionDate = now;
        }
        averageExecTime = (averageExecTime * count + execTime) / (++count);
    }

    /**
     * simdiki zaman
     *
     * @return milisaniye cinsinden simdiki zaman
     */
    private static long getTime() {
        return System.currentTimeMillis();
    }
}
