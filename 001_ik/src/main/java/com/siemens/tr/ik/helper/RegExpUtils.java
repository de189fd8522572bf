/*
 * Performs templated search and replace over text and directory trees. A find template may hold
 * %name% placeholders, and pattern turns each one into a word-character regex. StringIterator
 * walks the matches, specFindMap recovers what each placeholder matched, and replaceAll fills
 * those values into both templates before the concrete replacement runs. replaceAll4Directory
 * copies a tree and applies every find/replace pair to each copied file, taking the pairs from
 * arrays or from a properties file.
 */
package com.siemens.tr.ik.helper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpUtils {

	private static final String FINDCHAR = "%";
	public static RegExpUtils SINGLETON = new RegExpUtils ();
	/**
	 * Digits, an optional single dot or comma, then digits. Both digit runs may be empty, so
	 * matches accepts 12,50, .5 and the empty string.
	 */
	public static final String CURRENCY_PATTERN = "[0-9]*(\\.|,)?[0-9]*";
	
	
	private RegExpUtils () {
		super();
	}
	
	public boolean matches(String regexp,String find) {
		Pattern pattern = Pattern.compile(regexp);
		Matcher matcher = pattern.matcher(find);
		
		return matcher.matches();
		
	}

	
	public void replaceAll4Directory(File source, File destination, String[] finds, String replaces[]) throws Exception{
		// Arrays of unequal length return without copying anything.
		if(finds.length != replaces.length) {
			return;
		}
		
		if(source.isDirectory()) {
			if(!destination.exists()) {
				destination.mkdir();
			}
			
			File[] files = source.listFiles();
			for(int i = 0;i < files.length;i++) {
				File file = files[i];
				replaceAll4Directory(files[i],new File(destination.getPath()+"/"+file.getName()), finds,replaces);
			}
		} else {
			if (!destination.exists()) destination.createNewFile();
			FileUtils.copy(source, destination);
			// Each pair rereads the destination written by the previous pair, so later pairs see
			// earlier replacements.
			for(int i = 0; i < finds.length; i++) {
				String find = finds[i];
				String replace = replaces[i];
				String txt = replace4File(destination, find, replace);
				FileUtils.write2File(destination.getPath(), txt);
			}
		}
	}
	
	public String replace4File(File f, String find, String replace) throws Exception {
		
		String str = FileUtils.readFile(f.getPath());
		
		return replace4All(str, find, replace);
		
	}
	
	/**
	 * Example: find id=%x%; and replace key=%x%; on id=42; give the regex id=([a-zA-Z_0-9])*;, the
	 * match id=42;, the map x to 42, and the result key=42;. Literal text in find is used as
	 * regex, not quoted.
	 */
	public String replace4All(String str, String find, String replace) {
		
		String find4Iterator = pattern(find);
		Iterator itFind = new StringIterator(str, find4Iterator);
		
		
		while(itFind.hasNext()) {
			String s = itFind.next().toString();
			Map specFindMap = specFindMap(s, find);
			String find4Next = replaceAll(find,specFindMap);
			String replace4Next = replaceAll(replace, specFindMap);
			str = str.replaceAll(find4Next, Matcher.quoteReplacement(replace4Next));
		}
		
		return str;
	}
	
	protected String replaceAll(String str, Map findSpecMap) {
		Iterator keys = findSpecMap.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next().toString();
			str = str.replaceAll("%" + key +"%", findSpecMap.get(key).toString());
		}
		return str;
		
	}

	
	protected Map specFindMap(String token, String find) {
		
		Map map = new HashMap();
		
		String[] specFinds = specFinds(find);
		
		for(int i = 0; i < specFinds.length; i++) {
			
			String specFind = specFinds[i];
			String findSpec = "%" + specFind + "%";
			// The text before the placeholder's first occurrence becomes a regex and is removed
			// once from the match, then the text after it is removed the same way. With find
			// id=%x%; and token id=42; this leaves 42.
			String beforePattern = find.substring(0,find.indexOf(findSpec));
			beforePattern = pattern(beforePattern) ;
			String specReplace = token.replaceFirst(beforePattern, "");
			String afterPatern = find.substring(find.indexOf(findSpec) + findSpec.length());
			afterPatern = pattern(afterPatern);
			specReplace = specReplace.replaceFirst(afterPatern,"");
			map.put(specFind, specReplace);
		}
		
		return map;
		
	}
	
	protected String pattern(String find) {
		return find.replaceAll("%([a-zA-Z_0-9])*%", "([a-zA-Z_0-9])*");
	}
	
	
	
	

	protected String[] specFinds(String find) {

		List specReplaces = new ArrayList();
		
		String pattern4SpecReplace = FINDCHAR+"(\\w|\\s)*"+FINDCHAR;					
			
		int charLeng = FINDCHAR.length();
		Pattern pattern = Pattern.compile(pattern4SpecReplace);
		Matcher matcher = pattern.matcher(find);


					
		int index = 0;

		
		// find(index) restarts the search at the end of the last hit, so a%x%b%y% yields x and
		// then y.
		while(matcher.find(index)) {
			index = matcher.end();
			specReplaces.add(find.substring(matcher.start()+ charLeng, matcher.end()- charLeng));
		}
		
		String[] retValues = new String[specReplaces.size()];
		
		specReplaces.toArray(retValues);
		
		return retValues;
		
	}
	
	public void replaceAll4Directory(File source, File destination,File findReplaceProp ) throws Exception {

		String[] finds = null ;
		String[] replaces = null;
		
		FileInputStream inputStream  = new FileInputStream(findReplaceProp);
		Properties properties = new Properties();
		properties.load(inputStream);

		// Properties enumerates keys in hash order, so the pairs are not applied in the file's
		// order.
		int size = properties.entrySet().size();
		finds = new String[properties.entrySet().size()];
		replaces = new String[size];
		
		Enumeration elements = properties.keys();
		
		int c = 0;
		while(elements.hasMoreElements()) {
			String find = elements.nextElement().toString();
			String replace = properties.get(find).toString();
			finds[c] = new String(find);
			replaces[c] = new String(replace);
			c ++;
			
		}
		
		replaceAll4Directory(source, destination, finds, replaces);
	}
	
	public static void main(String[] args) throws Exception {
		
		String f = "(%.*%)";
		String find = "ffsd%some name%fd%xxx%";

		Pattern pattern = Pattern.compile(f);
		Matcher matcher = pattern.matcher(find);

		while(matcher.find()) {
			System.out.println("St:"+matcher.start());
		}
	}
}
