package src.parser;

/*
 * Thrown when the XML text itself is malformed (bad entity, tag or attribute).
 */
public class XMLParserEncodingException extends XMLParserException
{
	public XMLParserEncodingException(String message)
	{
		super(message);
	}
}
