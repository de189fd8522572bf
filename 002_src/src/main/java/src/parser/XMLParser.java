package src.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

/*
 * A plain XML element tree without a schema: each element holds a tag, attributes and either
 * a text value or a Vector of child XMLParser objects. It is read with the same state machine
 * as src.parser.myParser.Parser and written back by serialize in a form Parser reads, so an
 * element without content is written as <a></a>, never <a/>, and special characters as entities.
 */
public class XMLParser
{
	private final String XMLheader = "<?xml version=\"1.0\" standalone=\"yes\"?>";

	private String      tag;
	/**
	 * Holds null for no content, a String for a text value, or a Vector of child XMLParser objects.
	 */
	private Object      element = null;
	private Attribute   attribute = new Attribute();

	public XMLParser()
	{
	}

	public String getTag()
	{
		return tag;
	}

	/*
	 * Returns null if the element has subelements or no content.
	 */
	public String getValue()
	{
		if (element == null)
			return null;
		if (element.getClass() == Vector.class)
			return null;
		else
			return (String)element;
	}

	public void setValue(String v) throws XMLParserException
	{
		if (element != null)
		{
			if (element.getClass() == Vector.class)
			      throw new XMLParserException("Cannot assign a value to an element with subelements");
		}
		element = v;
	}

	public Attribute getAttribute()
	{
		return attribute;
	}

	/*
	 * Returns null, the String value or the Vector of child elements.
	 */
	public Object getElement()
	{
		return element;
	}

	/*
	 * Adds a child with no tag yet; readXML names it when it reads its open tag.
	 */
	private XMLParser addElement() throws XMLParserException
	{
		if (element != null)
		{
			if (element.getClass() != Vector.class)
			      throw new XMLParserException("Cannot create a subelement to an element with a value");
		}
		if (element == null)
			element = new Vector();
		XMLParser xml = new XMLParser();
		((Vector)element).add(xml);
		return xml;
	}

	public void serialize(PrintWriter out)
	{
		out.println(XMLheader);
		dumpelements("",out);
	}

	private void dumpelements(String indent,PrintWriter out)
	{
		out.print(indent+"<"+tag+attribute.dumpattributes()+">");

		if (element == null)
			out.println("</"+tag+">");
		else if (element.getClass() == Vector.class)
		{
			Vector v = (Vector)element;

			out.println();
			for (int i = 0;i<v.size();i++)
				((XMLParser)v.get(i)).dumpelements(indent+"  ",out);
			out.println(indent+"</"+tag+">");
		}
		else
			out.println(Utils4TXML.SINGLETON.cleanup(element)+"</"+tag+">");
	}

	public static XMLParser readXMLFile4Anaesthesia(File file) throws XMLParserException,IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		XMLParser xml = new XMLParser();
		try {
			xml.readXML(xml,new FileReader(in));
		}
		finally {
			in.close();
		}
		return xml;
	}

	private static final int 	TEXT 			= 1,
	ENTITY 			= 2,
	OPEN_TAG 		= 3,
	CLOSE_TAG 		= 4,
	START_TAG 		= 5,
	ATTRIBUTE_LVALUE 	= 6,
	ATTRIBUTE_EQUAL 	= 9,
	ATTRIBUTE_RVALUE 	= 10,
	QUOTE 			= 7,
	IN_TAG 			= 8,
	SINGLE_TAG 		= 12,
	COMMENT 		= 13,
	DOCTYPE 		= 14,
	PRE 			= 15,
	CDATA 			= 16;

	/**
	 * Positions for error messages; nested calls run on the root, so counting goes on across elements.
	 */
	private int line = 1, col = 0;
	private boolean eol = false;

	private static int popState(Stack st)
	{
		if (!st.empty())
			return ((Integer)st.pop()).intValue();
		else
			return PRE;
	}

	/*
	 * Tracks line and column; returns true for the line feed of a CR/LF pair, which is skipped.
	 */
	private boolean checkforlinefeed(int c)
	{
		if ((c == '\n') && eol)
		{
			eol = false;
			return true;
		}
		else if (eol)
			eol = false;
		else if (c=='\n')
		{
			line++;
			col = 0;
		}
		else if (c=='\r')
		{
			eol = true;
			line++;
			col = 0;
		}
		else
			col++;

		return false;
	}

	/*
	 * Reads one element into xml. A child's start tag is pushed back and read by a nested call,
	 * which returns at the child's close tag or "/>".
	 */
	private void readXML(XMLParser xml,FileReader in) throws XMLParserException,IOException
	{
		int state = PRE,c;
		Stack stack = new Stack();
		StringBuffer sb = new StringBuffer();
		StringBuffer etag = new StringBuffer();
		String lvalue = null,rvalue = null;
		int quotec = '\"';

		while ((c = in.read()) != -1)
		{
			if (checkforlinefeed(c))
				continue;
			switch (state)
			{
			case TEXT:
				// Leading whitespace is skipped; the text is the value once a tag follows.
				if (Character.isWhitespace(((char)c)) && (sb.length() < 1))
					break;
				else if (c == '<')
				{
					stack.push(Integer.valueOf(state));
					state = START_TAG;
					if (sb.length() > 0)
					{
						xml.setValue(sb.toString());
						sb.setLength(0);
					}
				}
				else if (c == '&')
				{
					stack.push(Integer.valueOf(state));
					state = ENTITY;
					etag.setLength(0);
				}
				else
					sb.append((char)c);
				break;

			case ENTITY:
				if (c == ';')
				{
					state = popState(stack);
					String cent = etag.toString();
					etag.setLength(0);
					if (cent.equals("lt"))
						sb.append('<');
					else if (cent.equals("gt"))
						sb.append('>');
					else if (cent.equals("amp"))
						sb.append('&');
					else if (cent.equals("quot"))
						sb.append('\"');
					else if (cent.equals("apos"))
						sb.append('\'');
					else if (cent.startsWith("#"))
						sb.append((char)Integer.parseInt(cent.substring(1)));
					else
						throw new XMLParserEncodingException("Unknown entity: &" + cent +
								"; near line " + line + ", column " + col);
				}
				else
					etag.append((char)c);
				break;

			case OPEN_TAG:
				if (c == '>')
				{
					xml.tag = sb.toString();
					sb.setLength(0);
					state = popState(stack);
				}
				else if (c == '/')
					state = SINGLE_TAG;
				else if ((c == '-') && sb.toString().equals("!-"))
					state = COMMENT;
				else if ((c == '[') && sb.toString().equals("![CDATA"))
				{
					state = CDATA;
					sb.setLength(0);
				}
				else if ((c == 'E') && sb.toString().equals("!DOCTYP"))
				{
					sb.setLength(0);
					state = DOCTYPE;
				}
				else if (Character.isWhitespace((char)c))
				{
					xml.tag = sb.toString();
					sb.setLength(0);
					state = IN_TAG;
				}
				else
					sb.append((char)c);
				break;

			case CLOSE_TAG:
				if (c == '>')
				{
					if (sb.toString().compareTo(xml.tag) != 0)
						throw new XMLParserEncodingException("Mismatched close tag near line " + line + ", column " + col);
					return;
				}
				else
					sb.append((char)c);
				break;

			case START_TAG:
				state = popState(stack);
				if (c == '/')
				{
					stack.push(Integer.valueOf(state));
					state = CLOSE_TAG;
				}
				else if (c == '?')
					state = DOCTYPE;
				else if (xml.tag == null)
				{
					// This '<' opens the element this call reads.
					stack.push(Integer.valueOf(state));
					state = OPEN_TAG;
					sb.append((char)c);
				}
				else
				{
					// A child: push "<" and its first character back for the nested call.
					in.unread(c);
					in.unread('<');
					readXML(xml.addElement(),in);
					state = popState(stack);
				}
				break;

			case SINGLE_TAG:
				if (xml.tag == null)
				{
					xml.tag = sb.toString();
					sb.setLength(0);
				}
				if (c != '>')
					throw new XMLParserEncodingException("Expected > for tag <" + xml.tag +
							"/> near line " + line + ", column " + col);
				return;

			case IN_TAG:
				if (c == '>')
					state = popState(stack);
				else if (c == '/')
					state = SINGLE_TAG;
				else if (!Character.isWhitespace((char)c))
				{
					state = ATTRIBUTE_LVALUE;
					sb.append((char)c);
				}
				break;

			case ATTRIBUTE_LVALUE:
				if (Character.isWhitespace((char)c))
				{
					lvalue = sb.toString();
					sb.setLength(0);
					state = ATTRIBUTE_EQUAL;
				}
				else if (c == '=')
				{
					lvalue = sb.toString();
					sb.setLength(0);
					state = ATTRIBUTE_RVALUE;
				}
				else
					sb.append((char)c);
				break;

			case ATTRIBUTE_EQUAL:
				if (c == '=')
					state = ATTRIBUTE_RVALUE;
				else if (!Character.isWhitespace((char)c))
					throw new XMLParserEncodingException("Error in attribute processing near line " + line + ", column " + col);
				break;

			case ATTRIBUTE_RVALUE:
				if ((c == '\"') || (c == '\''))
				{
					quotec = c;
					state = QUOTE;
				}
				else if (!Character.isWhitespace((char)c))
					throw new XMLParserEncodingException("Error in attribute processing near line " + line + ", column " + col);
				break;

			case QUOTE:
				if (c == quotec)
				{
					rvalue = sb.toString();
					sb.setLength(0);
					xml.attribute.add(lvalue,rvalue);
					state = IN_TAG;
				}
				else if (c == '&')
				{
					stack.push(Integer.valueOf(state));
					state = ENTITY;
					etag.setLength(0);
				}
				else if ("\r\n\t ".indexOf(c) >= 0)
					sb.append(' ');
				else
					sb.append((char)c);
				break;

			case PRE:
				// Everything before the first '<' is skipped.
				if (c == '<')
				{
					stack.push(Integer.valueOf(TEXT));
					state = START_TAG;
				}
				break;

			case DOCTYPE:
				if (c == '>')
				{
					state = popState(stack);
					if (state == TEXT)
						state = PRE;
				}
				break;

			case COMMENT:
				if ((c == '>') && sb.toString().endsWith("--"))
				{
					sb.setLength(0);
					state = popState(stack);
				}
				else
					sb.append((char)c);
				break;

			case CDATA:
				if ((c == '>') && sb.toString().endsWith("]]"))
				{
					sb.setLength(sb.length()-2);
					xml.setValue(sb.toString());
					sb.setLength(0);
					state = popState(stack);
				}
				else
					sb.append((char)c);
				break;

			default:
				throw new XMLParserEncodingException("State exception near line " + line +
						", column " + col);
			}
		}
		throw new XMLParserEncodingException("Missing end tag near line " + line + ", column " + col);
	}
}
