package src.parser;

import java.io.Serializable;
import java.util.Vector;

/*
 * The attributes of one element, in the order they were added.
 */
public class Attribute implements Serializable
{
	public Vector attributes = new Vector();

	public static class attribute implements Serializable
	{
		public String name;
		public String value;
	}

	public void add(String name, String value)
	{
		attribute a = new attribute();
		a.name = name;
		a.value = value;
		attributes.add(a);
	}

	/*
	 * Returns the value of the attribute with this name, or null if there is none.
	 */
	public String find(String name)
	{
		for (int i = 0;i < attributes.size();i++)
		{
			attribute a = (attribute)attributes.get(i);
			if (a.name.equals(name))
				return a.value;
		}
		return null;
	}

	/*
	 * Returns the attributes as they go in an open tag: ' name="value"' for each, with the
	 * value's special characters written as entities.
	 */
	public String dumpattributes()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0;i < attributes.size();i++)
		{
			attribute a = (attribute)attributes.get(i);
			sb.append(" "+a.name+"=\""+Utils4TXML.SINGLETON.cleanup(a.value)+"\"");
		}
		return sb.toString();
	}
}
