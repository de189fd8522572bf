package src.parser;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import src.indexStructures.ARStarTree.Data;

public class Utils4TXML {
	
	public static final Utils4TXML SINGLETON = new Utils4TXML();
	
	private Date maxDate = null;
	
	
	/* replace all illegal xml characters with legal xml sequences */
	public Object cleanup(Object o) {
		if (o.getClass() == String.class) {
			String s = (String) o;
			s = s.replaceAll("&", "&amp;");
			s = s.replaceAll("<", "&lt;");
			s = s.replaceAll(">", "&gt;");
			s = s.replaceAll("\"", "&quot;");
			s = s.replaceAll("'", "&apos;");
		
			// slash and exclamation mark are also written as numeric character references
			s = s.replaceAll("/", "&#47;");
			s = s.replaceAll("!", "&#33;");
			return s;
		} else {
			return o;
		}
	}
	
	// concatenate string array a with separator
	public static String arrayToString( String[] a, String separator ) {
	    StringBuffer result = new StringBuffer();
	    if ( a.length > 0 ) {
	    	if ( a[0] != null ) {
	    		result.append( a[0] );
	    	}    	
	        for (int i=1; i<a.length; i++) {
	    		if ( a[i] != null ) {
	        	result.append( separator );
	        	result.append( a[i] );
	    		}
	        }
	    	if ( a[0] != null ) {
	    		result.append(separator); 
	    	}
	    }
	    return result.toString();
	}
	
	public LinkedHashMap createLinkedHashMap(String mapStr) {
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		mapStr = removeChar(mapStr,'{');
		mapStr = removeChar(mapStr,'}');
		// Parse the string
		String[] splittedArray = mapStr.split(",");

	    for (int i = 0; i < splittedArray.length; i++) {
	    	String item = new String(splittedArray[i]);
	    	item = removeChar(item,' ');
			String[] mapItem = item.split("=");
			if(mapItem.length > 1)
				linkedHashMap.put(mapItem[0],mapItem[1]);
		}
		return linkedHashMap;
	}

	
	public static String removeChar(String s, char c) {
		String r = "";
		for (int i = 0; i < s.length(); i ++) {
		   if (s.charAt(i) != c) r+=s.charAt(i);
		}
		return r;
	}
	
    /** This method calculates the size of text
    * @param locStart : location of the start
    * @param locEnd : location of the end
    * @return : the length
    * */
	public int getLength(long locEnd, long locStart){
		return (int)((locEnd - locStart)/8);
	}
	
	/**replaces all points (.) with /
	 * @param str String
	 */
	public String replacePointsWithSlash(String str){
		
		 if (str.indexOf(".") < 0)
	         return str;
		 StringTokenizer strTokenizer = new StringTokenizer(str, ".");
		 String result="";
		 while(strTokenizer.hasMoreElements()){
			 result += strTokenizer.nextToken();
			 result += "/";
		 }
		 if(result.length()>0)
			 result = result.substring(0,result.length()-1);
		 return result;
	}
	
	
	
	/**
	 * Reverses the input char array
	 * @param chars
	 */
	public void reverse(char[] chars) {
	    int j = chars.length - 1;
	    for (int i=0; i<j; i++, j--) {
	       char c = chars[i];
	       chars[i] = chars [j];
	       chars[j] = c;
	    }
	}

	/**
	 * Checks if an input year is a leap year or not
	 * @param year
	 * @return 1 for a leap year, otherwise 0
	 */
	public int leapYear(int year){
		boolean result;
		result =
		((year % 4) == 0 && (year % 100) != 0)
		|| ((year % 400) == 0);
		if(result)
			return 1;
		else
			return 0;
	}
	
	public Date maxDate(){
		if(maxDate == null){
			Calendar c = new GregorianCalendar(9999,11,31);
			maxDate = c.getTime();
		}
		return maxDate;
	}
	
	/**
	 * converts string in form "dd.MM.yyyy HH:mm" to {@link Date}
	 * @param dateStr as string
	 * @return as date
	 * @throws ParseException
	 */
	public Date convertToDate(String dateStr) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		return format.parse(dateStr);
	}
	
	public int compareToMaxDate(Date date){
		return date.compareTo(maxDate());
	}
	
	
	/**
	 * Builds the search rectangle for the single AR tree: the box of fromData, with the high
	 * bounds at positions 3 and 7 open (-1) while it is alive, as toMBR4LD below.
	 */
	public static void createSearchMBR(Data fromData, long[] toMBR){
		createSearchMBR(fromData, new long[toMBR.length], toMBR);
	}
	
	/**
	 * Builds the two search rectangles below for an entry of the double R-tree.
	 */
	public static void createSearchMBR(src.indexStructures.RStarTree.Data fromData, long[] toMBR4AL, long[] toMBR4LD){
		Data data = new Data(fromData.dimension, fromData.getId());
		data.data = fromData.data;
		data.setAlive(fromData.isAlive());
		createSearchMBR(data, toMBR4AL, toMBR4LD);
	}
	
	/**
	 * Builds the search rectangles for fromData.
	 * 
	 * For alive data the bound at positions 3 and 7 is set to -1 in both arrays,
	 * the preceding bound is set to -1 in toMBR4AL and copied in toMBR4LD.
	 * For data that is not alive only the preceding bound in toMBR4AL is set to -1.
	 * All other positions are copied from fromData.
	 * 
	 * @param fromData
	 * @param toMBR4AL - array to fill
	 * @param toMBR4LD - array to fill
	 */
	public static void createSearchMBR(Data fromData, long[] toMBR4AL, long[] toMBR4LD){
		
		if(fromData.dimension*2 != toMBR4AL.length || fromData.dimension*2 != toMBR4LD.length){
			System.out.println("SearchMBR size does not match with fromData");
			return;
		}
		
		for(int i=0; i<fromData.dimension*2;i++){
			
			if(fromData.isAlive() && i == 3){
				toMBR4AL[i] = -1L;
				toMBR4AL[i-1] = -1L;
				
				toMBR4LD[i] = -1L;
				toMBR4LD[i-1] = fromData.data[i-1];
			}
			else if(fromData.isAlive() && i == 7){
				toMBR4AL[i] = -1L;
				toMBR4AL[i-1] = -1L;
				
				toMBR4LD[i] = -1L;
				toMBR4LD[i-1] = fromData.data[i-1];
			}
			else if(!fromData.isAlive() && i == 3){
				toMBR4AL[i - 1] = -1L;
				toMBR4AL[i] = fromData.data[i];
				
				toMBR4LD[i] = fromData.data[i];
				toMBR4LD[i-1] = fromData.data[i-1]; 
				
			}
			else if(!fromData.isAlive() && i == 7){
				toMBR4AL[i - 1] = -1L;
				toMBR4AL[i] = fromData.data[i];
				
				toMBR4LD[i] = fromData.data[i];
				toMBR4LD[i-1] = fromData.data[i-1]; 
				
			}else{
				toMBR4AL[i] =  fromData.data[i];
				toMBR4LD[i] =  fromData.data[i];
			}
		}
	}
	
	public File[] getAnaesthesiaDocuments(){
		File dir = new File("output//test//data//");
		 
		String[] children = dir.list();
		if (children == null) {
		    // Either dir does not exist or is not a directory
		} else {
		    for (int i=0; i<children.length; i++) {
		        // Get filename of file or directory
		        String filename = children[i];
		    }
		}
		 
		// Filter that skips files starting with "data_"
		FilenameFilter filter = new FilenameFilter() {
		    public boolean accept(File dir, String name) {
		        return !name.startsWith("data_");
		    }
		};
		children = dir.list(filter);
		 
		// The list of files can also be retrieved as File objects
		File[] files = dir.listFiles();
		
		return files;
	}
	
	
		
	public static void main(String args[]) throws ParseException{

		String oya =  "{A=A1, B=B2, C=C1}";
		String path = "";
		System.out.println(SINGLETON.createLinkedHashMap(oya));
	}
	
	public long getQueryExecutionTime(Date date1, Date date2){
		long difference = date2.getTime() - date1.getTime();
		System.out.println("difference = " + difference);
		return difference;
	}
	
	public long getQueryExecutionTime(long date1, long date2){
		long difference = date2 - date1;
		System.out.println("difference = " + difference);
		return difference;
	}
	
	
	
	public static String fillString(String orginalString, int length){
		StringBuffer tempBuffer = new StringBuffer(orginalString);
		while(tempBuffer.length() < length){
			tempBuffer.append(" ");
		}
		
		return tempBuffer.toString();
	}
}
