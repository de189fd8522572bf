package src.parser;

/*
 * Thrown when an XML tree is read or changed in a way it cannot take.
 */
public class XMLParserException extends Exception
{
	public XMLParserException(String message)
	{
		super(message);
	}
}
