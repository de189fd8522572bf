/*
 * Stand-in for the parser of an outside XPath parser library, written from its callers. It parses
 * location paths: relative or starting with / or //, steps that are an element name or *, each
 * with any number of ['literal'] or ["literal"] predicates, joined by / or //. A // becomes a
 * descendant-or-self::node() step, as in XPath 1.0. Anything else is a ParseException.
 */
package src.SixPath.de.fzi.XPath.Parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import src.SixPath.de.fzi.XPath.Expr;
import src.SixPath.de.fzi.XPath.FilterExpr;
import src.SixPath.de.fzi.XPath.Literal;
import src.SixPath.de.fzi.XPath.LocationPath;
import src.SixPath.de.fzi.XPath.Step;

public class XPathParser {

	// axis codes: positions in the XPath 1.0 list of axes (ancestor = 0, ...)
	private static final int CHILD = 3;
	private static final int DESCENDANT_OR_SELF = 5;

	private Reader reader;
	private boolean tracing = true;
	private String text;
	private int pos;

	public XPathParser(Reader reader) {
		this.reader = reader;
	}

	public void disable_tracing() {
		tracing = false;
	}

	public Expr XPath() throws ParseException {
		StringBuilder sb = new StringBuilder();
		try {
			for (int c = reader.read(); c != -1; c = reader.read()) {
				sb.append((char) c);
			}
		} catch (IOException e) {
			throw new ParseException(e.getMessage());
		}
		text = sb.toString();
		pos = 0;
		LocationPath path = new LocationPath();
		if (accept("//")) {
			descendantOrSelf(path);
		} else if (accept("/") && atEnd()) {
			return path;
		}
		step(path);
		while (!atEnd()) {
			if (accept("//")) {
				descendantOrSelf(path);
			} else if (!accept("/")) {
				throw new ParseException("Unexpected '" + text.charAt(pos) + "' at column " + (pos + 1));
			}
			step(path);
		}
		return path;
	}

	private void descendantOrSelf(LocationPath path) {
		trace("descendant-or-self::node()");
		path.getSteps().add(new Step(DESCENDANT_OR_SELF, "node()", new ArrayList<Expr>()));
	}

	private void step(LocationPath path) throws ParseException {
		skipSpace();
		String name;
		if (accept("*")) {
			name = "*";
		} else {
			int start = pos;
			if (pos < text.length() && (Character.isLetter(text.charAt(pos)) || text.charAt(pos) == '_')) {
				pos++;
				while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.".indexOf(text.charAt(pos)) >= 0)) {
					pos++;
				}
			}
			if (pos == start) {
				throw new ParseException("Expected an element name or * at column " + (pos + 1));
			}
			name = text.substring(start, pos);
		}
		trace("child::" + name);
		ArrayList<Expr> predicates = new ArrayList<Expr>();
		while (accept("[")) {
			skipSpace();
			char quote = pos < text.length() ? text.charAt(pos) : ' ';
			int end = text.indexOf(quote, pos + 1);
			if ((quote != '\'' && quote != '"') || end < 0) {
				throw new ParseException("Expected a quoted literal at column " + (pos + 1));
			}
			predicates.add(new FilterExpr(new Literal(text.substring(pos + 1, end))));
			pos = end + 1;
			if (!accept("]")) {
				throw new ParseException("Expected ] at column " + (pos + 1));
			}
		}
		path.getSteps().add(new Step(CHILD, name, predicates));
	}

	/* skips blanks, then consumes token if it comes next */
	private boolean accept(String token) {
		skipSpace();
		if (text.startsWith(token, pos)) {
			pos += token.length();
			return true;
		}
		return false;
	}

	private boolean atEnd() {
		skipSpace();
		return pos == text.length();
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private void trace(String s) {
		if (tracing) {
			System.out.println("XPath step: " + s);
		}
	}
}
