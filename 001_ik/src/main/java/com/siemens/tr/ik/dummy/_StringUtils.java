package com.siemens.tr.ik.dummy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers behind StringUtils.
 */
public class _StringUtils {

	public static boolean matches(String string, String regex) {
		return Pattern.matches(regex, string);
	}

	public static String[] split(String string, String regex) {
		return string.split(regex);
	}

	/**
	 * The replacement is taken literally ($ and \ are not group references).
	 */
	public static String replace(String string, String regex, String replacement) {
		return string.replaceAll(regex, Matcher.quoteReplacement(replacement));
	}
}
