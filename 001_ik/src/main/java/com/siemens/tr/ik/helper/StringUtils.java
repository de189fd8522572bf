/*
 * Static helpers for strings: delimiter splitting and joining, locale-aware parsing of numbers and
 * dates with fallback defaults, hex and percent encoding, reading streams and URLs, mapping
 * Turkish letters to ASCII and small text transforms. The only shared state is the public static
 * character strings at the top, and txt2Turkish reads the conversion pair among them. Overloads
 * without a Locale use the JVM default, so the same text may parse differently on another machine.
 * Most parsers catch exceptions and return a caller default, null or the current time instead of
 * throwing, and each method's catch clause decides which.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.dummy._StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtils {

    /**
     * Separator used by array2Str and the one-argument split, so joined text splits back unless an
     * element contains ';' itself: {"a;b"} joins to "a;b" and splits into two pieces.
     */
    public static final char DELIMITER = ';';

	/**
	 * Turkish-locale upper-casing turns the lowercase dotted i into İ, so this holds the six
	 * upper-case Turkish letters twice, 12 characters.
	 */
	public static String UPPER_CHARS4TR = new String("ÇĞİÖŞÜ"+"çğiöşü").toUpperCase(new Locale("tr"));		
	public static String LOWER_CHARS4TR = new String("çğıöşüÇĞİÖŞÜI").toLowerCase(new Locale("tr"));		
	/**
	 * 25 characters that line up position by position with the 25 of CONVERT_CHARS4EN; e.g. Ş at
	 * index 4 pairs with S, and ı at index 14 pairs with i.
	 */
	public static String CONVERT_CHARS4TR = UPPER_CHARS4TR + LOWER_CHARS4TR; 	
	public static String CONVERT_CHARS4EN = "CGIOSUCGIOSUcgiosucgiosui";	
	public static String UPPER_CHARS4EN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";	
	public static String LOWER_CHARS4EN = "abcdefghijklmnopqrstuvwxyz";	
	public static String NUMBER_CHARS = "0123456789";
	/**
	 * Letters, digits and underscore, usable as the allowed set for pureStr.
	 */
	public static String JAVA_CHARS = UPPER_CHARS4EN + LOWER_CHARS4EN + NUMBER_CHARS + "_";

    /**
     * True only for a non-null string with at least one character; whitespace-only text counts as
     * ok.
     */
    public static boolean strOk(String str){
        if((str != null) && (str.length() > 0))
            return true;
        return false;
    }

    /**
     * Joins with DELIMITER and no trailing separator: {"a","b","c"} gives "a;b;c", an empty array
     * gives "" and a null element appears as "null".
     */
    public static String array2Str(String[] arr){
        String result = "";
        for(int i=0;i<arr.length;i++){
            result += arr[i];
            if(i< arr.length-1){
                result += DELIMITER;
            }
        }
        result += "";

        return result;
    }

    /**
     * Unlike the regex overload split(String,String), this splits on one literal character and
     * keeps empty pieces; a null source yields an empty array.
     */
    public static String[] split(String source, char separator){
        Vector tmpVct = str2Vector(source,separator);
        String[] result = new String[tmpVct.size()];
        // toArray fills the presized array, so the result has exactly one slot per piece.
        result = (String[])tmpVct.toArray(result);
        return result;
    }

    public static String[] split(String source){
        return split(source,DELIMITER);
    }


    /**
     * Closes a piece at each separator and always adds the final one, so "a;;b" gives [a, "", b],
     * "a;" gives [a, ""] and "" gives one empty piece; only null gives an empty Vector.
     */
    public static Vector str2Vector(String str, char separator){
        Vector result = new Vector();
        if(str == null)
            return result;
        String word ="";
        int i=0;
        for(i=0;i<str.length();i++){
            if(str.charAt(i) == separator){
                result.addElement(word);
                word ="";
            }
            else{
                word += str.charAt(i);
            }
        }
        // Adds the text after the last separator, which is why n separators always produce n+1
        // pieces.
        result.addElement(word);
        return result;
    }


    public static long str2Long(String value, long defaultValue){
        return str2Long(value,defaultValue,Locale.getDefault());
    }

    /**
     * NumberFormat.parse reads the leading number and ignores the rest, so "12abc" gives 12, and
     * "3.7" under an English locale is truncated to 3 by longValue. Any exception returns
     * defaultValue.
     */
    public static long str2Long(String value, long defaultValue, Locale locale){
        NumberFormat nf = NumberFormat.getInstance(locale);
        try{
            return nf.parse(value).longValue();
        }
        catch(Exception ex){
            return defaultValue;
        }
    }


    public static int str2Int(String value, int defaultValue){
        return str2Int(value,defaultValue,Locale.getDefault());
    }

    /**
     * Same parsing as str2Long, narrowed by intValue: "3000000000" parses as a long and wraps to
     * -1294967296 instead of falling back to defaultValue.
     */
    public static int str2Int(String value, int defaultValue, Locale locale){
        NumberFormat nf = NumberFormat.getInstance(locale);
        try{
            return nf.parse(value).intValue();
        }
        catch(Exception ex){
            return defaultValue;
        }
    }

    /**
     * Repeats str len times: strCopy("ab", 3) gives "ababab"; a len of zero or below gives "".
     */
    public static String strCopy(String str, int len){
        String result = "";
        for(int i=0;i<len;i++){
            result += str;
        }
        return result;
    }




    /**
     * Lowercase hex, two digits per byte with no separators; byte 0xAF becomes "af".
     */
    public static String hex2Str(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length*2);
        for(int i=0;i<bytes.length;i++){

            // The shift sign-extends negative bytes (0xAF >> 4 is -6), and convertDigit masks that
            // back to the nibble 10.
            sb.append(convertDigit(bytes[i]>>4));
            sb.append(convertDigit(bytes[i] & 0x0f));

        }
        return sb.toString();
    }

    private static char convertDigit(int value) {

        // Keeps only the low four bits so any int maps to one hex digit: 10..15 become 'a'..'f'
        // and 0..9 become '0'..'9'.
        value  &=  0x0f;
        if (value >= 10)
            return ((char) (value - 10 + 'a'));
        else
            return ((char) (value  + '0' ));
    }


    /**
     * Percent-encodes every byte of the string, using the platform's default charset
     */
    public static String native2URLString(String str) {

        // ASCII letters are escaped too, so "A" becomes "%41", and a multibyte character yields
        // one escape per byte.
        byte bytes[] = str.getBytes();
        StringBuffer sb = new StringBuffer(bytes.length*2);
        for(int i=0;i<bytes.length;i++){

            sb.append('%');
            sb.append(convertDigit(bytes[i]>>4)); //MSB
            sb.append(convertDigit(bytes[i] & 0x0f)); //LSB

        }
        return sb.toString();
    }


	/**************************REGEX METODLARI*********************************************/	
	/**
	 * Matches a string against a regular expression.
	 */
	public static boolean matches(String string, String regex)	{
		return _StringUtils.matches(string,regex);
	}
	
	/**
	 * Splits a string according to a regular expression.
	 */
	public static String[] split(String string,String regex)	{
		return _StringUtils.split(string,regex);
	}
	
	/**
	 * Replaces whatever looks like the regular expression with the replacement string
	 */
	public static String replace(String string,String regex,String replacement)	{
		return _StringUtils.replace(string,regex,replacement);
	}
	/**************************************************************************************/	
	
	
    
    /**
     * Returns the empty string if the URL can not be read
     */
    public final static String readFromURL(URL url)	{
    	// On failure the initial empty buffer is returned, because sb is replaced only after
    	// readFromInputStream completes.
    	StringBuffer sb = new StringBuffer();    	
    	try{
    		InputStream in = url.openStream();
    		 sb = readFromInputStream(in);
    		in.close();
    		
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	return sb.toString();
    }
    
    /**
     * Reads 8192-char blocks until read returns -1 at end of stream, decoding with the platform
     * default charset; the stream is not closed here, so the caller keeps ownership of it.
     */
    public static StringBuffer readFromInputStream(InputStream in) throws IOException{

    	StringBuffer sb = new StringBuffer();
    	Reader r = new InputStreamReader(in);
		Reader br = new BufferedReader(r);
		char[] buf = new char[8192];
		int i = br.read(buf);
		while(i>0){
			sb.append(buf,0,i);
			i = br.read(buf);
		}
		
		return sb;
    }
    
    /**
     * Copies raw bytes in 8192-byte blocks until end of stream, replacing any existing content of
     * file; only the file stream is closed, and in stays with the caller.
     */
    public static void writeFrom(InputStream in,File file) throws Exception{
    	
    	OutputStream os = new FileOutputStream(file);
    	byte[] buf = new byte[8192];
    	int i = in.read(buf);
    	while(i>0){
    		os.write(buf,0,i);
    		i = in.read(buf);
    	}
    	
    	os.close();
    }
    
    /**
     * find lineSeperator
     */
    public final static String lineSeperator(){
    	return System.getProperty("line.separator");
    }
    
    /**
     * Converts a formatted string to a double value for a specific Locale.
     */
    public static double str2double(String s,Locale l) throws ParseException{
    	NumberFormat nf = NumberFormat.getInstance(l);
    	// Text after the leading number is ignored; a string that does not start with a number
    	// throws ParseException to the caller.
    	return nf.parse(s).doubleValue();
    }
    
    /**
     * Null returns defValue before parsing, and a ParseException is printed to standard output and
     * also yields defValue, while other runtime exceptions still propagate.
     */
    public static double str2double(String s,double defValue,Locale l){
    	NumberFormat nf = NumberFormat.getInstance(l);
    	if(s==null)
			return defValue;
    	double value;
		try {
			value = nf.parse(s).doubleValue();
		} catch (ParseException e) {
			System.out.println("e:"+e);
			value  = defValue;  
		}
		return value;
    }
    
    /**
     * Parses with the default locale; any exception, ParseException or otherwise, returns
     * defaultValue.
     */
    public static double str2double(String value, double defaultValue){
        try{
            return str2double(value);
        }
        catch(Exception ex){
            return defaultValue;
        }
    }
    
    /**
     * Converts a formatted string to a double value for the default Locale
     */
    public static double str2double(String s) throws ParseException{
    	return str2double(s,Locale.getDefault());
    }
    
    /**
     * Converts a double value to a formatted string for a specific Locale
     */
    public static String double2str(double d,Locale l){
    	// NumberFormat defaults to grouping and at most three fraction digits, so 1234.5678 under
    	// Locale.US becomes "1,234.568".
    	NumberFormat nf = NumberFormat.getInstance(l);
    	return nf.format(d);
    }

    public static String double2str(double d){
    	return double2str(d,Locale.getDefault());
    }
    
    /**
     *
     *  "Test Deneme" ---> "Deneme"
     *  "Merkez Müdürlüğü"---> "Müdürlüğü"
     */
    public static String subStrFromStr(String str,String startStr){
        try{
            // Takes the text after the first occurrence: for "testmedalf12dfs" and "dal", indexOf
            // gives 6, plus 3 starts at 9, giving "f12dfs". Any exception, such as one from a null
            // argument, returns null.
            return str.substring(str.indexOf(startStr)+ startStr.length());
        }
        catch(Exception ex){
            return null;
        }
    }

     /**
     *  "Test Deneme" ---> "Test"
     */
    public static String subStrToStr(String str,String endStr){

        try{
	        // When endStr is absent i is -1 and substring throws, so null is returned;
	        // "testmedalf12dfs" with "dal" gives "testme".
	        int i= str.indexOf(endStr);
            return str.substring(0,i);
        }
        catch(Exception ex){
            return null;
        }

    }

    /**
     * Follows Integer.parseInt: "+5" and "-5" pass, while " 5", "3000000000" and null fail, since
     * parseInt throws NumberFormatException for each of them.
     */
    public static boolean isInteger(String str){
        try {
            Integer.parseInt(str);
            return true;
         }catch (NumberFormatException nfex) {
            return false;
         }
    }

    /**
     * StringTokenizer treats each character of delim as a separator and skips empty tokens, so
     * "a,,b" with "," gives [a, b], unlike str2Vector, which keeps the empty piece.
     */
    public static List str2List(String str,String delim){
            List L = new ArrayList();
            StringTokenizer st = new StringTokenizer(str,delim);
            while(st.hasMoreElements()){
              L.add(st.nextElement());
            }
            return L;
    }

    /**
     * Demo that prints subStrToStr and subStrFromStr results for one sample string.
     */
    public static void main(String[] args) throws Exception{
        String str="testmedalf12dfs";
        System.out.println("String:"+str);
        System.out.println("Str2dal:"+StringUtils.subStrToStr(str,"dal"));
        System.out.println("StrFromdal:"+StringUtils.subStrFromStr(str,"dal"));

    }

    /**
     * Short date style in the default locale; DateFormat is lenient by default and may parse only
     * a leading date. Any exception returns def.
     */
    public static Date str2Date(String str,Date def){
        try{
            Locale loc = Locale.getDefault();
            java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT,loc );
            return df.parse(str);
        }
        catch(Exception ex){
            return def;
        }

    }

    public static Date str2Date(String str,Date def,Locale loc){
        try{
            java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT,loc );
            return df.parse(str);
        }
        catch(Exception ex){
            return def;
        }

    }

    /**
     * The fallback is the current time, taken when this method is called.
     */
    public static Date str2Timestamp(String str){
    	return str2Timestamp(str, new Date());
    }

    public static Date str2Timestamp(String str, Date defaultValue){
    	return str2Timestamp(str, defaultValue, Locale.getDefault());

    }
    public static Date str2Timestamp(String str, Locale loc){
    	return str2Timestamp(str, new Date(), loc);
    }
    
    /**
     * Expects a short date followed by a medium-style time, which includes seconds; any exception
     * returns defaultValue.
     */
    public static Date str2Timestamp(String str, Date defaultValue, Locale loc){
        try{
            java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM, loc);
            return df.parse(str);
        }
        catch(Exception ex){
            return defaultValue;
        }

    }

    /**
     * Short date and short time, so seconds are not part of the expected input; only
     * ParseException is caught and other exceptions propagate.
     */
    public static Date str2DateTime(String str,Date def,Locale loc){
        try{
           java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, loc);
           return df.parse(str);
        }
        catch(ParseException ex){
            return def;
        }

    }

    /**
     * Same format as the three-argument form, with null as the fallback.
     */
    public static Date str2DateTime(String str,Locale loc){
        try{
           java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, loc);
           return df.parse(str);
        }
        catch(ParseException ex){
            return null;
        }

    }

    public static Date str2DateTime(String str){
        try{
           // With no locale argument, DateFormat uses the default format locale.
           java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
           return df.parse(str);
        }
        catch(ParseException ex){
            return null;
        }

    }

    /**
     * Delegates with a null default, so failure yields null.
     */
    public static Date str2Date(String str){
        Date date=null;
        return str2Date(str,date);
    }

    /**
     * Unlike the other str2Date overloads, failure here returns the current time rather than a
     * caller default or null.
     */
    public static Date str2Date(String str,Locale loc){
        try{
            java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT,loc );
            return df.parse(str);
        }
        catch(Exception ex){
            return new java.util.Date();
        }

    }


    public static String decimalFormat(double number,String reqExp,Locale locale){
    	// Takes the locale's symbols and then applies the pattern; e.g. "#,##0.00" with
    	// Locale.GERMANY formats 1234.5 as "1.234,50". The cast requires the locale's NumberFormat
    	// to be a DecimalFormat.
    	DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(locale);    	
    	df.applyPattern(reqExp);
		return df.format(number);    	
    }
    
	/**
	 * Pairs sourceChars[i] with destChars[i] as one-character strings; destChars must be at least
	 * as long as sourceChars, and a repeated source character keeps its last pairing.
	 */
	public static String stringReplace(String str,String sourceChars,String destChars){
		Map map = new HashMap();
		for(int i=0; i<sourceChars.length(); i++){
			String s = sourceChars.charAt(i) + "";
			String d = destChars.charAt(i) + "";			
			map.put(s,d);
		}
		return stringReplace(str, map);
	}
	
	public static String stringReplace(String str,Map map) {		
		StringBuffer result = new StringBuffer();			
		for (int i = 0; i < str.length(); i++) {
			String ch = str.charAt(i) + "";
			// A missing key concatenates to the text "null", which the next check treats as no
			// mapping; an empty mapped value also keeps the original character.
			String s = map.get(ch) + "";
            if(strOk(s) && !new String(null+"").equals(s))
				result.append(s);
			else
				result.append(ch);
				
			
		}
		return result.toString();
	}
	
    /**
     * Maps Turkish letters to ASCII through the CONVERT pair, so "Şişli" becomes "Sisli"; null
     * returns "".
     */
    public static String txt2Turkish(String txt){
        if(txt==null) return "";
        return stringReplace(txt,CONVERT_CHARS4TR, CONVERT_CHARS4EN);
    }
    
    /**
     * Edits sb in place, since StringBuffer.replace returns the same buffer, and rescans from the
     * start after each change, so replacements can form new matches: "aaaa" with find "aa" and
     * replace "a" ends as "a".
     */
    public static void replaceAll(StringBuffer sb,String find,String replace){
        
        int index = sb.indexOf(find);
        while(index>-1){
            sb = sb.replace(index,index+find.length(),replace);
            index = sb.indexOf(find);
            
        }                        
    	
    }

	/**
	 * Uses the default locale, which decides the month and day names that the pattern prints.
	 */
	public static String formatDate(Date date, String reqExp){
    	return formatDate(date,reqExp, Locale.getDefault());
    }
    
    public static String formatDate(Date date, String pattern,Locale locale){
    	// A new SimpleDateFormat is created per call, so no formatter instance is shared between
    	// threads.
    	SimpleDateFormat sdF = new SimpleDateFormat(pattern,locale);

    	return sdF.format(date);
    }

    
    /**
     * Recurses over the cause chain: each throwable's printed trace is followed by the "Caused by"
     * separator and then its cause's result, and the recursion ends with "" at the null cause, so
     * the text always ends with the separator.
     */
    public static String getStackTrace(Throwable throwable)
    {
    	if(throwable == null){
    		return "";
    	}
    	StringWriter stringwriter = new StringWriter();
    	PrintWriter printwriter = new PrintWriter(stringwriter);
    	throwable.printStackTrace(printwriter);
    	return stringwriter.getBuffer() + "\n Caused by : \n" + getStackTrace(throwable.getCause());
    }
    /**
     * Pass-throughs to the same-named Utils methods with arguments unchanged.
     */
    public static String date2Str(Date dt,String str){
        return Utils.date2Str(dt,str);
    }
    public static String double2Str(double d,String str){
        return Utils.double2Str(d,str);
    }
    public static String int2Str(int i,int j){
        return Utils.int2Str(i,j);
    }
    public static String int2Str(int i,String str){
        return Utils.int2Str(i,str);
    }
    
    /**
     * Null stays null; any other value is trimmed.
     */
    public static String trim(String source){
        if(source!=null)
            source = source.trim();
        return source;
    }
    
    /**
     * Keeps only characters found in pureChars, in their original order: "a-1_b" with JAVA_CHARS
     * gives "a1_b".
     */
    public static String pureStr(String source,String pureChars){
        String result = "";
        int index = -1;
        for(int i=0;i<source.length();i++){
            index = pureChars.indexOf(source.charAt(i));
            if(index >=0){
                result += source.charAt(i); 
            }
                
        }     
        return result;
    }
    
    public static String abbreviate(String in) {        
        String retStr = "";
        // Splits on each single whitespace character, so runs of spaces or a leading space leave
        // empty pieces, which the loop below skips.
        String[] tmpArr = in.split("\\s");
        if (tmpArr != null && tmpArr.length > 0) {
            if (tmpArr.length == 1){
            	// A single word yields its first two characters, or the whole word if shorter, and
            	// "" gives "".
            	int endIndex = tmpArr[0].length() < 2 ? tmpArr[0].length() : 2;
                retStr = tmpArr[0].substring(0, endIndex);
            }
            else {
                retStr = "";
                // Several words yield their initials: "human resources" gives "HR", and " ab"
                // splits into "" and "ab" and gives "A".
                for (int i = 0; i < tmpArr.length; i++) {
                    if (!tmpArr[i].equals("")){
                        retStr += tmpArr[i].charAt(0);
                    }
                }
            }
        }
        // The ENGLISH locale keeps 'i' as 'I', where a Turkish locale would give 'İ'.
        return retStr.toUpperCase(Locale.ENGLISH);
    }
    
    /**
     * Double.parseDouble also accepts forms such as "1e3", "NaN" and surrounding whitespace; a
     * null argument throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
