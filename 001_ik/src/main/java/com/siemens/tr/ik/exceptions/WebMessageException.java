package com.siemens.tr.ik.exceptions;

/**
 * If a WebMessageException occurs in request processing, webapp will display it properly.
 * 
 */

public class WebMessageException extends RuntimeException
{
    MessageLevel level = MessageLevel.ERROR;

    public WebMessageException()
    {
        super();
    }

    /**
     * @param message
     */
    public WebMessageException(String message)
    {
        this(message,MessageLevel.ERROR);
    }

    /**
     * @param message
     * @param cause
     */
    public WebMessageException(String message, Throwable cause)
    {
    	this(message, cause, MessageLevel.ERROR);
    }

    /**
     * @param message
     * @param level
     */
    public WebMessageException(String message, MessageLevel level)
    {
        super(message);
        this.level = level;
    }

    /**
     * @param message
     * @param cause
     * @param level
     */
    public WebMessageException(String message, Throwable cause, MessageLevel level)
    {
        super(message, cause);
        this.level = level;
    }

    public MessageLevel getLevel()
    {
        return level;
    }
    
    public String getJSPFileName()
    {
    	return "/messages/plain.jsp";
    }
}
