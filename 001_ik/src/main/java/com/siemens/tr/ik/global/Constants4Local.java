/*
 * Holds settings as public static fields with built-in defaults, which init() overwrites once from
 * Constants4Local.prop, read through PropertiesReader. Code that reads the fields before init()
 * runs sees the defaults.
 */
package com.siemens.tr.ik.global;

import com.siemens.tr.ik.helper.PropertiesReader;
import com.siemens.tr.ik.helper.Utils;

import java.util.Properties;

public class Constants4Local {
  private static boolean initialized = false;
  public static String MAIL_SERVER="popmail.corp.example";
  public static String JSP_DIR="z:/uygulama/as1/";
  public static String SERVER_URL="http://devhost.example/";
  public static String UPLOAD_DIR="e:/upload/";
  public static String DB_PROJECTS_USER="dbuser";
  public static String DB_PROJECTS_PW="<DB_PASSWORD>";
  public static String DB_TEST_USER="dbuser";
  public static String DB_TEST_PW="<DB_PASSWORD>";
  public static String ROOT="/";
  public static String XMLMENU = "NOT FOUND";
  public static String MAIL_FROM = "noname";
  public static String ADMIN_MAIL = "admin@mail.example";

  public static void init() {
    if (initialized) {
      return;
    }
    // The flag is set before reading, so a failed read is not retried by a later call.
    initialized = true;
    String propertyFN="Constants4Local.prop";
    Properties properties = PropertiesReader.read(propertyFN);
    try {
      // getProperty returns null for an absent key, so a missing entry replaces its default with
      // null.
      MAIL_SERVER = properties.getProperty("MAIL_SERVER");
      JSP_DIR = properties.getProperty("JSP_DIR");
      SERVER_URL = properties.getProperty("SERVER_URL");
      UPLOAD_DIR = properties.getProperty("UPLOAD_DIR");
      DB_PROJECTS_USER = properties.getProperty("DB_PROJECTS_USER");
      DB_PROJECTS_PW = properties.getProperty("DB_PROJECTS_PW");
      DB_TEST_USER = properties.getProperty("DB_TEST_USER");
      DB_TEST_PW = properties.getProperty("DB_TEST_PW");
      ROOT = properties.getProperty("ROOT");
      XMLMENU=properties.getProperty("XMLMENU");
      MAIL_FROM=properties.getProperty("MAIL_FROM");
      ADMIN_MAIL=properties.getProperty("ADMIN_MAIL");
    } catch (Exception ex) {
      // Errors are logged, not thrown. If properties is null, the first getProperty throws a
      // NullPointerException and every field keeps its default.
      Utils.exceptionWrite("Constants4Local : " + propertyFN + "-->",ex);
    }

  }
}
