/*
 * Fixed set of four message severities, each with a name and an image path; the private
 * constructor stops other instances from being made outside this class. ERROR and FATAL share the
 * same image path.
 */
package com.siemens.tr.ik.exceptions;

public class MessageLevel
{
	public static final MessageLevel INFORMATION = new MessageLevel("info","/include/images/info.gif");
	public static final MessageLevel WARNING = new MessageLevel("warning","/include/images/question.gif");
	public static final MessageLevel ERROR = new MessageLevel("error","/include/images/error.gif");
	public static final MessageLevel FATAL = new MessageLevel("fatal","/include/images/error.gif");

	private String name;
	private String imagePath;
	private MessageLevel(String name, String imagePath)
	{
		this.name = name;
		this.imagePath = imagePath;
	}
	public String getName() {
		return name;
	}
	public String getImagePath() {
		return imagePath;
	}
}
