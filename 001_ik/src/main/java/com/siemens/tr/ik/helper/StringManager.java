/*
 * Caches one StringManager per package and locale in the shared managers map, each holding the
 * bundle loaded for it. BundleUtils.clear empties that map, so the next getManager call loads the
 * bundle afresh.
 */
package com.siemens.tr.ik.helper;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings of a package for a locale, read from the bundle
 * &lt;package&gt;.LocalStrings on the class path. A missing key gives the key.
 */
public class StringManager {

	protected static Map managers = new Hashtable();

	private ResourceBundle bundle;

	protected StringManager() {
	}

	protected StringManager(String packageName, Locale locale) {
		try {
			bundle = ResourceBundle.getBundle(packageName + ".LocalStrings", locale);
		} catch (MissingResourceException e) {
			// With no bundle, getStringInternal returns every key unchanged.
			bundle = null;
		}
	}

	protected String getStringInternal(String key) {
		if (bundle == null || !bundle.containsKey(key))
			return key;
		return bundle.getString(key);
	}

	public String getString(String key) {
		return getStringInternal(key);
	}

	public static synchronized StringManager getManager(String packageName, Locale locale) {
		// The key joins package and locale, so com.example with Locale tr gives com.example::tr.
		String key = packageName + "::" + locale;
		StringManager mgr = (StringManager) managers.get(key);
		if (mgr == null) {
			mgr = new StringManager(packageName, locale);
			managers.put(key, mgr);
		}
		return mgr;
	}
}
