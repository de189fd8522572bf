package com.siemens.tr.ik.helper;

import java.util.ResourceBundle;

public class BundleUtils {

	/**
	 * Drops the cached string managers and bundles, so they are read again.
	 */
	public static void clear() {
		StringManager.managers.clear();
		ResourceBundle.clearCache();
	}
}
