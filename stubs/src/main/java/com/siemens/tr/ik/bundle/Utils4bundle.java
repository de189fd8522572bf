// Stand-in for the maker's bundle module (bundle.jar), which no registry serves.
// Written from the callers in 001_ik: the client strings of a package for a locale,
// read from the bundle <package>.ClientStrings on the class path.
package com.siemens.tr.ik.bundle;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class Utils4bundle {

	public static final Utils4bundle SINGLETON = new Utils4bundle();

	protected Utils4bundle() {
	}

	public Map getClientMap(String packageName, Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(packageName + ".ClientStrings", locale);
		Map map = new HashMap();
		for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			map.put(key, bundle.getString(key));
		}
		return map;
	}
}
