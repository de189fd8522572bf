/*
 * Static helpers that convert between strings, numbers, java.util and java.sql dates, pad, split
 * and replace strings, read JDBC columns with a chosen code page, bind dates to
 * PreparedStatements, and dump request parameters or stack traces as text. Many methods simply
 * forward to StringUtils, FileUtils or _Utils. Most conversions catch any exception and return a
 * caller-supplied default instead of throwing. The class has no fields, so the methods share no
 * state and can be called in any order.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.dummy._Utils;
import com.siemens.tr.ik.handlers.Identifier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class Utils {
	/**
	 * Pads with trailing spaces up to len and never truncates, so constantStr("ab", 4) gives "ab
	 * " while a value already len or longer comes back unchanged; a null value throws.
	 */
	public static String constantStr(String value, int len) {
		String result = value;
		for (int i = value.length(); i < len; i++) {
			result += " ";
		}
		return result;
	}
	
	/**
	 * A null value makes getTime throw, and the catch turns that into defaultValue.
	 */
	public static java.sql.Date date2SqlDate(java.util.Date value, java.sql.Date defaultValue) {
		try {
			return new java.sql.Date(value.getTime());
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Formats in SHORT style for a locale built from language "TR" and country "TURKEY"; null or a
	 * formatting failure yields defaultValue.
	 */
	public static String date2Str(java.sql.Date value, String defaultValue) {
		Locale loc = new Locale("TR", "TURKEY");
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, loc);
		try {
			if (value == null) {
				return defaultValue;
			}
			return df.format(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String date2Str(ResultSet resultSet, String fieldName) {
	    try {
			String temp = date2Str(resultSet.getDate(fieldName), "");
			// A stored 1900-01-01 is treated as blank: both dates are formatted the same way and
			// compared as strings, so that date and a SQL NULL both come back as "".
			if (temp.compareTo(date2Str(java.sql.Date.valueOf("1900-01-01"), "")) == 0) {
				temp = "";
			}
			
			return temp;
		}
		catch (Exception e) {
			return "";
		}
	}
	
	public static String date2Str(java.util.Date value, String defaultValue) {
	    Locale loc = new Locale("TR", "TURKEY");
	    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, loc);
		try {
			if (value == null) {
				return defaultValue;
			}
			return df.format(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String dateTime2Str(java.util.Date value, String defaultValue) {
	    // Unlike date2Str, this uses the JVM default locale for both the date and the time parts.
	    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		try {
			if (value == null) {
				return defaultValue;
			}
			return df.format(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String double2Str(double value, String defaultValue) {
		// Uses the default locale's number format, so grouping separators appear (1234.5 becomes
		// "1,234.5" under an English locale) and at most three fraction digits are kept.
		NumberFormat nf = NumberFormat.getNumberInstance();
		try {
			return nf.format(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static void exceptionWrite(String method, Exception ex) {
		System.err.println("Exception : "+method + "-->");
		// Prints the method label first, then hands the exception to _Utils with level 7; the
		// single-argument overload uses level 5.
		exceptionWrite(ex, 7);
	}
	
	public static void exceptionWrite(Exception e) {
		exceptionWrite(e, 5);		
	}
	
	public static void exceptionWrite(Throwable e, int debugLevel) {
		_Utils.exceptionWrite(e, debugLevel);
	}
	
	public static String getNullStr(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}			
		return value;
	}
	
	//Y - E:true, N:false
	public static boolean getYesNo(String value) {

		// Case-insensitive; null and any value other than "Y" or "E" give false.
		if (value != null && (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("E"))) {
			return true;
		}
		else
			return false;
	}
	
	public static String int2Str(int value, String defaultValue) {
		try {
			return String.valueOf(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Removes only leading space characters, not tabs or other whitespace; "  ab" gives "ab", and
	 * an all-space string gives "".
	 */
	public static String leftTrim(String value) {
		String result = "";
		int index = 0;
		for (index = 0; index < value.length(); index++) {
			if (value.charAt(index) != ' ') {
				break;
			}
		}
		
		result = value.substring(index);
		return result;
	}
	
	public static String long2Str(long value, String defaultValue) {
		try {
			return String.valueOf(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static Exception createException(String message, Throwable cause) {
	    return _Utils.createException(message, cause);
	}
  
    public static String readFile(String fileName) throws Exception {
        return FileUtils.readFile(fileName);
    }
    
    public static void write2File(String fileName, String txt) throws Exception {
        FileUtils.write2File(fileName, txt);
    }
    
    /** 
     * Replaces Substring in source with newVal.
     * Only the first occurence of oldVal in source
     * is replaced.
     * @param source
     * @param oldVal
     * @param newVal
     * @return the string with the replace made
     */
    public static String replace(String source, String oldVal, String newVal) {
    	if ( oldVal == null) {
    		return source;
    	}
    
    	// An empty oldVal matches at index 0, so newVal is inserted at the front; replace("a.b.c",
    	// ".", "-") gives "a-b.c".
    	StringBuffer SB = new StringBuffer(source);
    	int nameindex = source.indexOf(oldVal);
    	if(nameindex>=0) {
    		SB.replace(nameindex, nameindex + oldVal.length() , newVal);
    	}
    	return new String(SB);
    }
    

    public static String replaceAll(String source, String oldVal, String newVal) {
        int index = 0;
        // An empty oldVal skips the loop and returns source unchanged, which avoids matching ""
        // forever.
        while (oldVal.length() > 0 && (index = source.indexOf(oldVal, index)) != -1) {
            source = source.substring(0, index) + newVal + source.substring(index + oldVal.length());
            // The search resumes after the inserted text, so a newVal that contains oldVal is not
            // rescanned: replaceAll("aaa", "a", "aa") gives "aaaaaa" and ends.
            index += newVal.length();
        }
        return source;
    }
    
    /** 
     * Set date to PreparedStatement at fieldId.
     */
    public static void setPsDate(PreparedStatement ps, int fieldId, java.util.Date value) {
    	try {
    		if (value == null) {
    			// A null date binds SQL NULL typed as DATE; any SQLException is written through
    			// exceptionWrite and the method still returns normally.
    			ps.setNull(fieldId, java.sql.Types.DATE);
    		}
    		else {
        		ps.setDate(fieldId, new java.sql.Date(value.getTime()));
    		}
    	}
		catch(Exception ex) {
			Utils.exceptionWrite(ex);
		}

    } 
    
    /** 
     * Set date in timesmap format to PreparedStatement at fieldId.
     */
    public static void setPsTimestamp(PreparedStatement ps, int fieldId, java.util.Date value) {
    	try {
    		if (value == null) {
    			// Same as setPsDate, but keeps the time of day by binding a Timestamp built from
    			// the same milliseconds.
    			ps.setNull(fieldId, java.sql.Types.TIMESTAMP);
    		}
    		else {
    			ps.setTimestamp(fieldId, new java.sql.Timestamp(value.getTime()));
    		}
    	}
		catch(Exception ex) {
			Utils.exceptionWrite(ex);
		}

    } 
    
	/** 
	 * Converts a string to a date using the default format
	 */
	public static java.util.Date str2Date(String value) {
		return StringUtils.str2Date(value);
	}
	
	public static java.util.Date str2Date(String value, java.util.Date defaultValue) {
		return StringUtils.str2Date(value, defaultValue);
	}
	
    public static java.util.Date str2Date(String value, Locale locale) {
    	return StringUtils.str2Date(value, locale);
    }
	
    public static java.util.Date str2Date(String value, java.util.Date defaultValue, Locale locale) {
    	return StringUtils.str2Date(value, defaultValue, locale);
	}
	
    public static double str2Double(String value, double defaultValue) {
    	try {
			NumberFormat form = NumberFormat.getNumberInstance();
			if (value == null) {
				return defaultValue;
			}
			// NumberFormat.parse reads only the leading number, so "12abc" gives 12.0; null and
			// unparsable input give defaultValue.
			return form.parse(value).doubleValue();
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
    
    public static double str2Double(String value, double defaultValue, Locale locale) {
         return StringUtils.str2double(value, defaultValue, locale);
    }
    
    public static double str2Double(String value, Locale locale) throws ParseException {
         return StringUtils.str2double(value, locale);       
    }
	    	    
    public static int str2Int(String value, int defaultValue) {
    	try {
			// Null, blank or non-numeric text, including "1.5", gives defaultValue.
			return Integer.parseInt(value);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
    
    
    public static int str2Int(String value, Locale locale) {
    	try {
    		// Parses with Integer.parseInt whatever the locale is, and any failure gives 0.
    		return Integer.parseInt(value);
    	} catch (Exception e) {
    		return 0;
    	}    
    }
       
    
    public static int str2Int(String value, int defaultValue, Locale locale) {
    	return StringUtils.str2Int(value, defaultValue, locale);
	}
    
    public static long str2Long(String value, long defaultValue) {
    	return StringUtils.str2Long(value, defaultValue);
	}
    
    public static long str2Long(String value, long defaultValue, Locale locale) {
    	return StringUtils.str2Long(value, defaultValue, locale);
	}
    
    public static java.sql.Date str2sqlDate(String value) {
    	java.util.Date date = null;
		try {
			// The default passed on is null, so any exception, including one from calling getTime
			// on a null result, makes this return null.
			return new java.sql.Date(str2Date(value, date).getTime());
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static java.sql.Date str2sqlDate(String value, java.util.Date defaultValue) {
		try {
			return new java.sql.Date(str2Date(value, defaultValue).getTime());
		}
		catch (Exception e) {
			// On failure it parses "01.01.1900" with the same default; this retry is outside the
			// try, so an exception here propagates to the caller.
			return new java.sql.Date(str2Date("01.01.1900", defaultValue).getTime());
		}

	}
	
    public static String str2Turkish(ResultSet resultSet, String fieldName) {
		String result = "";
		try {
			// Reads the raw bytes and decodes them as Cp1254; a NULL column leaves result as "",
			// and stored text "null" in any case is also returned as "".
			if (resultSet.getBytes(fieldName) != null) {
				result = new String(resultSet.getBytes(fieldName), "Cp1254");
			}
			if (result.equalsIgnoreCase("null")) {
				result = "";
			}
			return result;
		}
		catch (Exception e) {
			return "";
		}
	}

    public static Vector str2Vector(String str, char separator) {
    	return StringUtils.str2Vector(str, separator) ;
    }	
	
    public static String strConvert(String str, String sourceChars, String destChars) {
		return StringUtils.stringReplace(str, sourceChars, destChars);
    }
    
	//nth String separated by seperator
	//ex: strCopy("aa;bb;cc;dd", ";", 2) returns "bb"
	public static String strCopy(String str, String seperator, int times) {
	 
	    int index = -1;
	    String s = null;
	
	    // times below 1 returns null; with times 1 and no separator the whole string is returned.
	    if (times == 1) { 
	       index = str.indexOf(seperator);
	       if (index == -1) index = str.length();
	       s = str.substring(0, index);
	    }
	    else if (times > 1) {
				 for(int i=1;i<times;i++) {
					  index = str.indexOf(seperator);
					  // Each pass cuts one character past the start of the separator; when no
					  // separator is left, index + 1 is 0 and the string stays unchanged, so
					  // asking past the last field returns the last field again.
					  str = str.substring(index+1, str.length());
				 }
				 index = str.indexOf(seperator);
				 if (index != -1) {
				 	s = str.substring(0, index);
				 }
				 else if (str.length() != 0) {
				 		s = str.substring(0, str.length());
				 }		  	 
		  	}
	
	    return s;
	}
		
	public static void trace(String traceStr) {
	    System.out.println("At time "+new java.util.Date().getTime()+": "+traceStr );
	} 
	
	/**
	 * Builds "update T set a=?,b=?" from the column names in order, with no WHERE clause, so
	 * callers append their own condition; an empty vector gives "update T set ".
	 */
	public static String vector2UpdateSql (String tableName, Vector fieldsVector) {
		String result = "update " + tableName + " set ";
		String aLine = "";
		for (int i = 0; i < fieldsVector.size(); i++) {
			aLine = (String)fieldsVector.get(i) + "=?";
			if (i != 0) {
				aLine = "," + aLine;
			}
			result += aLine;
		}
		
		return result;
	}
	
    public static String xx_str2Turkish(ResultSet resultSet, String fieldName) {
		String result = "";
		try {
			if (resultSet.getBytes(fieldName) != null) {
				result = new String(resultSet.getBytes(fieldName), "Cp1254");
			}
			if (result.equalsIgnoreCase("null")) {
				result = "";
			}
			return result;
		}
		catch (Exception e) {
			return "";
		}
	}
	//true:Y, false:N
	public static String setYesNo(boolean value) {
		if (value) {
			return "Y";
		}	
		return "N";		
	}
	
	/**
	 * A null or empty codePage reads the column through the driver's getString; otherwise the raw
	 * bytes are decoded with that charset and the text "null" becomes "". An unknown charset name
	 * or a read error gives "".
	 */
	public static String str4ResulSet(ResultSet resultSet, String fieldName, String codePage) {
		String result = "";
		try {
			if (codePage == null) {
				result = resultSet.getString(fieldName);
			}	
			else if (codePage.equalsIgnoreCase("")) {
				result = resultSet.getString(fieldName);
			}
			else {
				if (resultSet.getBytes(fieldName) != null) {
					result = new String(resultSet.getBytes(fieldName), codePage);
				}
				if (result.equalsIgnoreCase("null")) {
					result = "";
				}
			}
			return result;
		}
		catch (Exception e) {
			return "";
		}
	}
	
	public static String trace4Request(HttpServletRequest request) {
		String result = "";
		Enumeration en = request.getParameterNames();
		while (en.hasMoreElements()) {
			String paramName = (String)en.nextElement();
			// getParameter returns only the first value of a multi-valued parameter, and each pair
			// is followed by "\n\r".
			result += paramName + "=" + request.getParameter(paramName) + "\n\r";
		}
		
		return result;
	}
	
	public static String chr2Str(char value, int len) {
		return StringUtils.strCopy(value+"", len);
	}	
	
	public static String getStr(Vector vector, int index, String defaultValue) {
		// An index at or past the end gives defaultValue, but a negative index still throws from
		// Vector.get.
		if (index < vector.size()) {
			return (String)vector.get(index);
		}
		return defaultValue;
	}
	
	public static String int2Str(int value, int len) {
		try {
			String result = String.valueOf(value);
			// Left-pads with zeros up to len: int2Str(7, 3) gives "007"; on any exception it
			// returns len zeros.
			result = chr2Str('0', len-result.length()) + result;
			return result;
		}
		catch(Exception ex) {
			return chr2Str('0', len);
		}
	}
	
	public static String pureStr(String source, String pureChars) {
		return StringUtils.pureStr(source, pureChars);
	}
	
	public static String[] split(String source, char seperator) {
		return StringUtils.split(source, seperator);
	}
	
	public static boolean strOk(String value) {
		return StringUtils.strOk(value);
	}
	  
	public static String txt2Turkish(String txt) {
		return StringUtils.txt2Turkish(txt);
	}
	
	public static String getFN(String txt) {// getFileName
		return txt2Turkish(txt.toLowerCase());
	}
	
	public static String createSID(Identifier identifier, Entity entity) {
		// The hash input is the entity id, the entity's class name and the identifier's uniqueKey,
		// concatenated in that order with no separator.
		MessageDigest5 md5 = new MessageDigest5(entity.getId() + entity.getClass().getName() + identifier.uniqueKey() ); 
		String hash = md5.getHash();
		return hash;
	}
	
    public static List array2List(final Object[] obj) {
        List list = new ArrayList();
        
        for (int i = 0; i < obj.length; i++) {
            list.add(obj[i]);
        }
        return list;
    }
    
    public static java.util.Date sqlDate2UtilDate(java.sql.Date value, java.util.Date defaultValue) {
		try {
			return new java.util.Date(value.getTime());
		}
		catch (Exception e) {
			return defaultValue;
		}
	}
    
    /**
     * Null maps to null here, so the current-time default passed below is returned only if the
     * copy itself throws.
     */
    public static java.util.Date sqlDate2UtilDate(java.sql.Date value) {
        if (value == null) {
        	return null;
        }
        return sqlDate2UtilDate(value, new java.util.Date());
	}
    
    public static double round(double value, int fraction) {
        double temp = Math.pow(10, fraction);
        // Rounds half up at the given number of decimals: round(23.36666, 2) computes
        // floor(2336.666 + 0.5) / 100 = 23.37, and a halfway negative value rounds toward positive
        // infinity (-2.5 at 0 decimals gives -2.0).
        return Math.floor(value*temp + 0.5) / temp;
    }
    
    /**
     * <pre>
     * basic example:
     * HTML:
     * Value : 
     * <input type="text" name="field_integer" value="888" size="5" />.
     * <input type="text" name="field_decimal" value="3" size="5" />
     * SERVLET:
     * double field = currencyValue("field", request);                       
     * </pre>
     * @param fieldName
     * @param request
     * @return double value
     */
    public static double currencyValue(String fieldName, HttpServletRequest request) throws NullPointerException {
        return currencyValue(fieldName, request.getParameterMap(), request.getLocale());
    }
    
    
    public static double currencyValue(String fieldName, final Map parameterMap, Locale locale) {
        // Takes the first value of the "_integer" and "_decimal" parameters; if either key is
        // missing the array lookup throws NullPointerException before the explicit check runs.
        final String field_integer = ((String[])parameterMap.get(fieldName+ "_integer"))[0];
        final String field_decimal = ((String[])parameterMap.get(fieldName+ "_decimal"))[0];
        if (field_integer == null || field_decimal == null) {
            throw new NullPointerException("field_integer:"+field_integer+", field_decimal:"+field_decimal);
        }
        int field_intPart = StringUtils.str2Int(field_integer, 0, locale);
        // The integer part is parsed with the caller's locale (0 if unparsable), then joined to
        // the decimal text with "." and parsed in English: "888" and "3" give 888.3, and "888" and
        // "05" give 888.05.
        return  StringUtils.str2double(field_intPart + "." + field_decimal, 0, java.util.Locale.ENGLISH);
    }
    
    public static String getDetailedErrorMessage(Throwable e) {
        final StringBuffer sb = new StringBuffer();
        PrintStream stream = new PrintStream(
        		new OutputStream() {
        			public void write(int b) throws IOException {
        				// Each byte written by printStackTrace is appended as one char, with no
        				// charset decoding.
        				sb.append((char)b);
        			}
        		}
        );
        e.printStackTrace(stream);
        return sb.toString();
    }
    
    public static void main(String[] args) {
    	// Prints 23.37.
    	System.out.println(round(23.36666, 2));
	}
}
