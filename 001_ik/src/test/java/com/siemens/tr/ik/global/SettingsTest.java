/*
 * Reads the shipped configuration through PropertiesReader and the two constant classes and checks
 * that known values arrive. The settings file is read by a name relative to the home directory and
 * by URL, and missing files come back as empty properties instead of errors. Constants4Local needs
 * init() before its fields hold the file's values.
 */
package com.siemens.tr.ik.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import com.siemens.tr.ik.helper.PropertiesReader;

import org.junit.Test;

/**
 * Settings read through ${java.home}/chrome.prop from 001_ik/conf.
 */
public class SettingsTest {

	@Test
	public void homeComesFromChromePropAndHoldsTheSettings() throws Exception {
		String home = PropertiesReader.getHome();
		// Home ends with "/", so file names are simply appended to it.
		assertTrue(home.endsWith("/"));
		assertTrue(new File(home + "Constants4Local.prop").isFile());
		assertEquals("127.0.0.1", PropertiesReader.read("Constants4Local.prop").getProperty("MAIL_SERVER"));
		assertEquals("127.0.0.1", PropertiesReader.read(new File(home + "Constants4Local.prop").toURI().toURL()).getProperty("MAIL_SERVER"));
	}

	@Test
	public void missingSettingsFileReadsEmpty() throws Exception {
		// Both a missing relative file and a missing absolute path give empty properties rather
		// than an exception.
		assertTrue(PropertiesReader.read("none/db.prop").isEmpty());
		assertTrue(PropertiesReader.readAbsolute("/no/such/file.prop").isEmpty());
	}

	@Test
	public void constantsTakeTheShippedValues() {
		// Loads the static fields that the assertions read.
		Constants4Local.init();
		assertEquals("127.0.0.1", Constants4Local.MAIL_SERVER);
		assertEquals("http://127.0.0.1:8080/", Constants4Local.SERVER_URL);
		assertEquals("IKTEST", Constants4Local.DB_TEST_USER);
		assertEquals("noreply@localhost", Constants4Local.MAIL_FROM);
		assertEquals(Constants4Local.UPLOAD_DIR, DbConstants.getUploadDir());
	}

	@Test
	public void dbInfoReadsItsDbProp() {
		DbInfo voys = DbConstants.getVoysInfo();
		assertEquals("org.firebirdsql.jdbc.FBDriver", voys.getDriverName());
		// DbInfo's toString gives the JDBC URL.
		assertEquals("jdbc:firebirdsql://127.0.0.1:3050//var/lib/firebird/3.0/data/iktest.fdb", voys.toString());
		assertEquals("IKTEST", voys.getUserName());
		assertEquals("iktest", voys.getPassword());
		// The session database has no URL in the shipped settings.
		assertNull(DbConstants.getSessionInfo().getDbUrl());
	}
}
