/*
 * Loads Properties files, resolving relative names against a home directory. getHome reads that
 * directory once from chrome.prop under java.home and caches it in a static field. Loading
 * failures are printed, and an empty or partly filled Properties is returned instead of an
 * exception.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.global.Constants4Local;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;


public class PropertiesReader {
	private static String home = null;
	private static String dirSpecify = "/chrome.prop";
	
	
	public static String getHome() {
		// home stays null when the load fails or constantsHome is absent, so a later call tries
		// again and may run Constants4Local.init more than once.
		if (home == null) {
			String javaHome = null;
			try {
				javaHome = System.getProperty("java.home");
				Properties p = new Properties();
				p.load(file2Stream(javaHome+dirSpecify));
				home = p.getProperty("constantsHome");
				Constants4Local.init();
			} catch (Exception e) {
				System.err.println("Unable to get home directory for constants : " + e);
				System.err.println(e.getMessage());
			} 
		}
		
		return home;
	}


public static void main(String[] args) {
	Properties p = read("cms.prop");
	p.list(System.out);
}

private static InputStream file2Stream(String fileName) throws FileNotFoundException {

return new BufferedInputStream(new FileInputStream(fileName));

}


	
	public static Properties read(URL propertyURL) {
		Properties returnVal = new Properties();
		try {
			try {
				InputStream input = propertyURL.openStream() ;
				returnVal.load(input);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		finally {
			// A return inside finally discards any exception still propagating, so every path
			// yields returnVal.
			return returnVal;
		}
  }




	public static Properties read(String propertyFileName) {
		if(propertyFileName.indexOf(":") == -1) {
			// Home and name are joined with no separator, so home /opt/c/ and cms.prop give
			// /opt/c/cms.prop. Names containing a colon are used unchanged.
			propertyFileName = PropertiesReader.getHome() + propertyFileName;
		}
		return readAbsolute(propertyFileName);
	}
	

	public static Properties readAbsolute(String propertyFileName) {
		Properties returnVal = new Properties();
		try {
			try {
				returnVal.load(file2Stream(propertyFileName));
			}
			catch (IOException e) {
				System.err.println(e);
			}
		}
		finally {
			return returnVal;
		}
  }
	
	
  
}
