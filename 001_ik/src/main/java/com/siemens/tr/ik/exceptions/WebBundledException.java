/*
 * Message exception whose message is a bundle key; it differs from its parent only in the page
 * name it returns. Constructors that take no level leave the level at ERROR.
 */
package com.siemens.tr.ik.exceptions;

public class WebBundledException extends WebMessageException
{

	/**
	 * @param messageKey
	 */
	public WebBundledException(String messageKey)
	{
		super(messageKey);
	}

	/**
	 * @param messageKey
	 * @param cause
	 */
	public WebBundledException(String messageKey, Throwable cause)
	{
		super(messageKey, cause);
	}

	/**
	 * @param messageKey
	 * @param level
	 */
	public WebBundledException(String messageKey, MessageLevel level)
	{
		super(messageKey, level);
	}

	public String getJSPFileName()
	{
		return "/messages/bundled.jsp";
	}
}
