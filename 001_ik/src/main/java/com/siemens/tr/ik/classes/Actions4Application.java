/*
 * Holds the application's action names as string constants. Because they are declared in an
 * interface, any class implementing it, or implementing Constants4Application (which extends it),
 * can use them without qualification. The values are compared as plain text, so a changed value no
 * longer matches the old text. A few values end with a dot and must be kept exactly as written.
 */
package com.siemens.tr.ik.classes;

public interface Actions4Application {

//---Application Action Definitions
    

	public static final String ACTION4INSERT = "INSERT";
	public static final String ACTION4UPDATE = "UPDATE";
	public static final String ACTION4DISPLAY = "DISPLAY";
	public static final String ACTION4COPY = "COPY";
	public static final String ACTION4SEARCH = "SEARCH";
	public static final String ACTION4BATCH = "BATCH";
	public static final String ACTION4MODIFY = "MODIFY";
	public static final String ACTION4FORWARD = "FORWARD.SECURITY.KD.HD.";

	public static final String ACTION4WRITE2DB = "WRITE2DB";
	public static final String ACTION4UPLOAD = "UPLOAD";

	public static final String ACTION4LIST = "LIST";
	public static final String ACTION4GET = "GET";
	public static final String ACTION4DETAIL = "DETAIL";
	public static final String ACTION4HANDLE = "HANDLE.";
    public static final String ACTION4OPTION = "OPTION.";
    public static final String ACTION4LISTMODIFY = "LISTMODIFY.";
    public static final String ACTION4EXTERNAL = "EXTERNAL";
	public static final String ACTION4GIVE_ACTAS = "GIVE_ACTAS";
	public static final String ACTION4LIST_ACTAS = "LIST_ACTAS";
	
	public static final String ACTION4ACTAS = "ACTAS"; 

}
