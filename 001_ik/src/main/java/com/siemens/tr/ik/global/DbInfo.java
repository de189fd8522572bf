/*
 * Bundles four JDBC connection settings: driver class name, URL, user name and password. They are
 * set once at construction, from a Properties object, from a property file read through
 * PropertiesReader, or from explicit arguments. The setters are private, so the values cannot be
 * changed afterwards.
 */
package com.siemens.tr.ik.global;

import com.siemens.tr.ik.helper.PropertiesReader;

import java.util.Properties;

/**
 * <p>A db.prop have following contents:</p>
 *
 * driverName=oracle.jdbc.driver.OracleDriver
 * dbUrl=jdbc:oracle:thin:@203.0.113.10:1521/VOYS
 * userName=xxx
 * password=xxx
 *
 */
public class DbInfo {
  private String driverName;
  private String userName;
  private String password;
  private String dbUrl;
  /**
   * Reads the keys driverName, dbUrl, userName and password; an absent key leaves its field null.
   */
  public DbInfo(Properties properties) {
    setDriverName(properties.getProperty("driverName"));
    setDbUrl(properties.getProperty("dbUrl"));
    setUserName(properties.getProperty("userName"));
    setPassword(properties.getProperty("password"));
  }

  public DbInfo(String propertyFN) {
    this(PropertiesReader.read(propertyFN));
  }

  /**
   * Returns only the URL, so the password does not appear in the string form.
   */
  public String toString() {
    return getDbUrl();
  }

  public DbInfo(String driverName, String dbUrl,
                String userName, String password) {
    setDriverName(driverName);
    setDbUrl(dbUrl);
    setUserName(userName);
    setPassword(password);
  }
  public String getDbUrl() {
    return dbUrl;
  }
  public String getDriverName() {
    return driverName;
  }
  public String getPassword() {
    return password;
  }
  public String getUserName() {
    return userName;
  }
  private void setDbUrl(String newDbUrl) {
    dbUrl = newDbUrl;
  }
  private void setDriverName(String newDriverName) {
    driverName = newDriverName;
  }
  private void setPassword(String newPassword) {
    password = newPassword;
  }
  private void setUserName(String newUserName) {
    userName = newUserName;
  }
}
