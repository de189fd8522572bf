package com.siemens.tr.ik.report.jasper;

/**
 * Provides Data Source for a report.
 */
public abstract class ReportDataSourceFactory {

}
