package src.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Stack;

/*
 * Reads characters from a BufferedReader and lets the parser push characters back:
 * the last one unread is the first one read again.
 */
public class FileReader
{
	private BufferedReader in;
	private Stack pushedBack = new Stack();

	public FileReader(BufferedReader in)
	{
		this.in = in;
	}

	/*
	 * Returns the next character, or -1 at the end of the input.
	 */
	public int read() throws IOException
	{
		if (!pushedBack.empty())
			return ((Integer)pushedBack.pop()).intValue();
		return in.read();
	}

	public void unread(int c)
	{
		pushedBack.push(Integer.valueOf(c));
	}
}
