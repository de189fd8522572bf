/*
 * Runs a fixed set of thirteen benchmark queries over a time-stamped XML store, prints their
 * matches and times them. Each query method stores an XPath string through setQuery. retrievePath
 * then parses it, turns its steps into a dotted schema pattern and asks the Schema for the
 * concrete paths it matches. For each path the method takes one of two routes. It may look up
 * values in a per-path index, loaded into memory on first use, and follow JoinIndex entries to
 * related elements. Or it may build an eight-slot search box and ask MultiDimensionalIndexes for
 * matching leaf entries, which are resolved through path indexes, or through the AddressTableFile
 * and XMLTreeWriter disk reads. executeQuery wraps each query with wall-clock timing, and the
 * runTests methods average those timings before closing the address table file. The index kind
 * of the store (TAR, AR or double R-tree) decides the open bounds of the box and the search call.
 *
 * Runs a fixed set of temporal XML queries against the indexes of a loaded schema and prints what
 * each one matches. Each executeQueryN sets a hard-coded XPath with setQuery, and retrievePath
 * turns its steps into a schema path pattern. The query then either looks values up in per-path
 * value indexes and follows ancestor ids through the join index, or builds an eight-slot search
 * box and asks the multi-dimensional index for leaf hits. Hits are resolved through path indexes,
 * or located in the address table file and read back from disk by the tree writer. executeQuery
 * wraps one numbered query with wall-clock timing, and the runTests methods repeat it to average
 * those timings.
 */
package src.query;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import src.SixPath.de.fzi.XPath.Expr;
import src.SixPath.de.fzi.XPath.FilterExpr;
import src.SixPath.de.fzi.XPath.Literal;
import src.SixPath.de.fzi.XPath.LocationPath;
import src.SixPath.de.fzi.XPath.Parser.ParseException;
import src.SixPath.de.fzi.XPath.Parser.XPathParser;
import src.SixPath.de.fzi.XPath.Step;
import src.indexStructures.ARStarTree.Data;
import src.indexStructures.ARStarTree.SortedLinList;
import src.indexStructures.JoinIndex;
import src.indexStructures.JoinIndexElement;
import src.indexStructures.MBRIndex;
import src.indexStructures.MBRIndexElement;
import src.indexStructures.MultiDimensionalIndexes;
import src.indexStructures.PathIndex;
import src.indexStructures.PathIndexElement;
import src.indexStructures.schema.Schema;
import src.main.TXML;
import src.main.TXML_AR;
import src.main.TXML_DoubleR;
import src.misc.Constants4TXML;
import src.misc.Path;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;
import src.parser.myParser.XMLTimeRange;
import src.parser.myParser.XMLTree;
import src.parser.myParser.XMLTreeWriter;
import src.storageStructures.AddressTable;
import src.storageStructures.AddressTableFile;

/**
 * Holds one loaded schema and the index and disk-access objects taken from it; every query method
 * shares these, so one instance serves many queries run one after another.
 *
 *         This is driver class for XML Storage System. Contains the main method
 *         for the system. It loads the repository and executes the query
 *         patterns in sequence.
 */
public class QueryEvaluation 
{

	/**
	 * Current XPath text; each executeQueryN sets it before calling retrievePath, which reads this
	 * field rather than taking the text as an argument, so the two calls must stay in that order.
	 * Holds the current XPath text. Each executeQueryN overwrites it through setQuery before
	 * calling retrievePath, which reads it back through getQuery, so those two calls must stay in
	 * that order.
	 * Written by every executeQueryN through setQuery and read back by retrievePath, so setQuery
	 * must run first. It always holds the query that ran last.
	 */
	private String query;
	/**
	 * Every index handle comes from here: path indexes, MBR indexes, the temporal index map, the
	 * join index, the address table file and the path-id maps.
	 */
	private Schema schema;
	/**
	 * Kept after construction only as the source of the schema and the tree writer.
	 */
	private TXML txml;
	
	
	/**
	 * Join index cached from the schema at construction; the join-based queries look up ancestor
	 * node ids here to reach elements on sibling paths under the same ancestor.
	 * Holds whatever join index the schema returned at construction. Patterns 2, 3 and 5 read this
	 * field, while patterns 1 and 5 also ask schema.getJoinIndex() again.
	 * Copied from the schema at construction. It is looked up with ancestor node ids built as
	 * docId_localId, and each hit is a vector whose first element is the join element used.
	 */
	private JoinIndex joinIndex;
	/**
	 * Shared disk address table file; queries write its header back with updateHeader, and the
	 * runTests methods close it once their timing loop ends, so they should be the last calls made
	 * on this instance.
	 * Resolves a (stamp or node id, document id) pair to a stored location. Most value-based
	 * patterns call updateHeader on it after their loops, and the runTests methods close it once
	 * their timing loop ends.
	 * Maps a node key and a document id to a stored location. Queries 1 to 4 call updateHeader on
	 * it after their lookups, and the runTests methods close it when they finish.
	 */
	private AddressTableFile addressTableFile;
	
	/**
	 * Built over the same schema; serves the box-shaped range and match searches of queries 4 and
	 * 6 to 12.
	 * Built from the schema in the constructor. It answers the range and match queries over the
	 * eight-slot search rectangles in patterns 4 and 6 to 12.
	 * Built from the schema in the constructor. It answers the range and match queries on the
	 * temporal indexes with lists of sorted leaf lists.
	 */
	private MultiDimensionalIndexes multiDimensionalIndexes;
	/**
	 * Index kind of the store, read from its schema: the AR index is searched with a single box,
	 * the double R-tree has its own open bounds and result classes, TAR is neither.
	 */
	private boolean isAR;
	private boolean isDoubleR;
	/**
	 * Writer taken from the TXML object; it supplies readElementFromDisk and
	 * readTimeElementFromDisk, used by queries 4 and 3, and its tree utilities are rebound in the
	 * constructor.
	 * The writer whose xmlTreeUtils receives a new XMLTree in the constructor. Patterns 3 and 4
	 * use it to read a time element or an element back from an address table location.
	 * Reads elements and time elements back from disk at locations taken from the address table.
	 * It is shared with the loaded store.
	 */
	private XMLTreeWriter xtr;
	
	/**
	 * Only the getQueryList and setQueryList pair reads or writes this list; no pattern touches
	 * it.
	 * Only reached through its getter and setter. No query reads it.
	 */
	private List queryList;
	
	/**
	 * Wall-clock bounds of the latest executeQuery call; both are overwritten on every call, so
	 * overlapping calls on one instance would mix their timings.
	 * finishTime and startTime are shared by every case of executeQuery. Each case overwrites
	 * them, so between calls they hold only the bounds of the last pattern run.
	 * Millisecond stamps taken around the last executeQuery call, overwritten on every call.
	 */
	private long startTime;
	private long finishTime;
	
	
	/**
	 * Query type codes accepted by executeQuery; each value selects the executeQueryN method with
	 * the same number.
	 * Pattern numbers accepted by executeQuery. Each maps one-to-one to executeQueryN with the
	 * same N, and any other int takes the default branch.
	 * Numbers that match the case labels of executeQuery.
	 */
	private static final int QType1 = 1;
	private static final int QType2 = 2;
	private static final int QType3 = 3;
	private static final int QType4 = 4;
	private static final int QType5 = 5;
	
	private static final int QType6 = 6;	
	private static final int QType7 = 7;
	private static final int QType8 = 8;
	
	private static final int QType9 = 9;
	private static final int QType10 = 10;
	private static final int QType11 = 11;
	private static final int QType12 = 12;
	private static final int QType13 = 13;
	
	/**
	 * Used as the upper end of every search-box pair that a double R-tree query leaves open. It
	 * holds milliseconds since the epoch from Date.getTime and is read once, when the object is
	 * created.
	 */
	private long maxTime = Utils4TXML.SINGLETON.maxDate().getTime();
	
	
	/**
	 * @return the joinIndex
	 * @return JoinIndex: join Index of the schema retrieved from the facade object
	 */
	public JoinIndex getJoinIndex() 
	{
		return joinIndex;
	}

	/**
	 * Order matters here: the schema must be read first, because the join index, address table
	 * file and multidimensional indexes are all drawn from it.
	 * Takes all index handles from the store passed in, so that store must already hold a schema.
	 * These fields never change after construction.
	 *
	 * @param txml
	 */
	public QueryEvaluation(TXML txml) throws FileNotFoundException
	{
		// Create query engine
		this.txml = txml;
		// Order matters here. The schema must be read before the join index and address table file
		// are taken from it, and the writer must be fetched before its tree utilities receive the
		// new tree.
		// The schema is read first because the join index and the address table file below are
		// both fetched from it.
		schema = txml.getSchema();
		joinIndex = schema.getJoinIndex();
		addressTableFile = schema.getAddressTableFile();
		xtr = txml.getXmlTreeWriter();
		// A new empty tree bound to this schema replaces the one held by the writer's utilities,
		// so disk reads made during queries resolve against this schema.
		// A new XMLTree bound to the same schema is installed in the writer's utilities. Disk
		// reads in patterns 3 and 4 therefore go through a tree that shares this schema.
		// A new tree bound to this schema is handed to the writer's tree utilities before any
		// query reads elements from disk.
		XMLTree xmlTree = new XMLTree();
		xmlTree.setSchema(schema);
		xtr.xmlTreeUtils.setXmlTree(xmlTree);
		// Created last, once the schema field is set, because its constructor takes that schema.
		// Created last because it needs only the schema. Every interval pattern goes through this
		// one instance.
		// Built last, from the schema already stored in the field.
		multiDimensionalIndexes = new MultiDimensionalIndexes(schema);
		isAR = Constants4TXML.MultiDimensionalIndexTypeAR.equals(schema.getMultiDimensionalIndexType());
		isDoubleR = Constants4TXML.MultiDimensionalIndexTypeDoubleR.equals(schema.getMultiDimensionalIndexType());
	}
	
	public String getQuery() 
	{
		return query;
	}


	/**
	 * Must be called before retrievePath, which parses this string and fails on text that is not a
	 * location path.
	 *
	 * @param query
	 */
	public void setQuery(String query) 
	{
		this.query = query;
	}


	public List getQueryList() 
	{
		return queryList;
	}


	/**
	 *
	 * @param queryList
	 */
	public void setQueryList(List queryList) 
	{
		this.queryList = queryList;
	}
	
	
	/**
	 * Parses the stored query, which must be a location path, since the result is cast to
	 * LocationPath and parseQuery yields null on a parse error. Each step becomes a dotted segment
	 * of a schema pattern, which schema.searchPath resolves to the concrete dotted paths it
	 * matches. The predicate parameter is only reassigned locally, so callers set the value they
	 * search for themselves.
	 * this method retrieves the all of the possible schemas which can be matched
	 * with a specific xpath query from the schema tree. Then the main program runs
	 * the xpath on the matching schema objects.
	 * Turns the current query into a dot-separated pattern and returns the schema paths that match
	 * it. Each child step adds a dot and its node test, so patient/surgery from the root gives
	 * .patient.surgery. With fromRoot false the pattern starts with *, giving *.patient.surgery.
	 * Callers call toString on each returned element and swap dots for slashes to get index keys.
	 *
	 * @param fromRoot ,
	 *            indicates that the query posed from the root(i.e /...) or not(
	 *            //...)
	 */
	public Vector retrievePath(boolean fromRoot,String predicate)
	{
		// parse the xpath query
		// The cast assumes the query parses to a location path. parseQuery returns null on a parse
		// error, and getSteps then throws here.
		LocationPath queryExp = (LocationPath)parseQuery(getQuery());
		// then get the path steps of the query
		ArrayList steps = queryExp.getSteps();
		
		// Trace with fromRoot true and two steps patient and surgery on an axis other than 5: the
		// string grows to ".patient.surgery". With fromRoot false it starts as "*" and becomes
		// "*.patient.surgery".
		// creates a path object and set the path to it
		String queryStr = "";
		// check the query is started from the root element
		// A relative query (fromRoot false) starts with '*', while a root query starts empty
		// and every step adds a leading dot. For example, steps patient, surgery, id give
		// ".patient.surgery.id" from the root and "*.patient.surgery.id" otherwise.
		// A relative search puts * in front, so the first child step becomes *.name instead of
		// .name.
		if(!fromRoot)
			queryStr="*" ;
		// getQuery must hold text that parses to a LocationPath: parseQuery returns null on a
		// parse error, and the cast above needs a location path. The path string is built only
		// from node tests and axis codes, so bracketed predicates never reach it.
		for (int i = 0; i < steps.size(); i++)
		{
			Step step = (Step)steps.get(i);
				
			// A step with axis code 5 adds a wildcard instead of its node test. It adds ".*" after
			// earlier text, or a bare "*" when the string is still empty and the search is not
			// rooted. When the string is empty and the search is rooted, nothing is added.
			// axis of the step , e.g. Child , descendant..
			// axis 5: descendant step, matched with a wildcard
			if (step.getAxis() == 5)
			{
				// A step whose axis code is 5 adds a wildcard segment instead of its node test.
				// For a relative query queryStr already starts with '*', so this always appends
				// ".*". As the first step of a root query, queryStr is still empty and nothing is
				// appended.
				// A descendant step after earlier text appends .* to the pattern. A descendant
				// step at the very start of a from-root search adds nothing, and the next child
				// step then begins the pattern with a dot.
				if(queryStr.length()!=0)
					queryStr+=".*";
				else if(queryStr.length()==0 && !fromRoot)
					queryStr+="*";
			}
			else
			{
				// Every other step appends '.' plus its node test, so the string gains exactly one
				// segment per such step.
				queryStr+="."+step.getNodeTest();
		    }
			// The last predicate of the last step that has one wins; each predicate must be a
			// filter expression whose primary is a literal, or the casts fail.
			// get predicates of the step
			// Each step predicate must be a filter expression whose primary is a literal, or the
			// casts throw. The literal value is read into this method's own predicate parameter.
			for(int k =0;k<step.getPredicatesCount();k++)
			{
				// Each predicate must be a FilterExpr wrapping a Literal, or these casts throw
				// ClassCastException. The literal's value lands only in the local parameter and is
				// not returned, which is why every caller sets its predicate string itself.
				FilterExpr stepPredicate = (FilterExpr)step.getPredicate(k);
				Literal primary = (Literal)stepPredicate.getPrimary();
				predicate=primary.getValue();
			}
		}
		// The returned paths use dots as separators, which callers swap for slashes to form index
		// keys.
		// One pattern can match several concrete schema paths, and every caller loops over all of
		// them. An empty Vector means no schema path matched, and the caller's loop then does
		// nothing.
		Path path = new Path(queryStr);
		// The schema may return several paths for one pattern. Every caller loops over all of
		// them.
		return schema.searchPath(path);
	}
	
	
	/**
	 * Dispatches on the type code, brackets the chosen query with System.currentTimeMillis
	 * readings and returns the duration that Utils4TXML computes from the two stamps. The label is
	 * printed before the value is returned, so callers that print the number place it after the
	 * label. An unknown code prints a message and yields -1.
	 * Runs one numbered query with wall-clock timing and always passes fromRoot as true. It
	 * returns what Utils4TXML computes from the two stamps. Any number outside 1 to 13 prints a
	 * message and returns -1.
	 * this method executes the queries given with its order number
	 *
	 * @param queryType, type
	 *            of the query
	 */
	public long executeQuery(int queryType) throws Exception
	{
		// Each case records startTime, runs its pattern with fromRoot true, records finishTime and
		// returns what Utils4TXML computes from the two stamps. The printed label has no value
		// after it, because the time is only returned here.
		switch(queryType)
		{
			case QType1:
				// The measured time includes any index loading from disk, since the query methods
				// load path and MBR indexes lazily on first use.
				// The stamps sit directly around the call, so the printing done inside the query
				// counts toward the measured time.
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q00-S1E1-B1V1 ################## */
				executeQuery1(true);
				finishTime = System.currentTimeMillis();
				// The label is printed without a value. The caller gets the time through the
				// return value instead.
				System.out.println("Execution time of the query 1 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType2:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q00-S1E2-B1V1 ################## */
				executeQuery2(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 2 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType3:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q01-S1E2-B2V1 ################## */
				executeQuery3(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 3 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType4:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q00-S1E3-B1V1 ################## */
				executeQuery4(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 4 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType5:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q11-S2E3-B2V1 ################## */
				executeQuery5(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 5 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType6:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q00-S1E4-B1V1 ################## */
				executeQuery6(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 6 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType7:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q01-S1E4-B2V1 ################## */
				executeQuery7(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 7 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType8:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q01-S2E3-B2V1 ################## */
				executeQuery8(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 8 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType9:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q10-S1E4-B2V1 ################## */
				executeQuery9(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 9 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType10:
				startTime = System.currentTimeMillis();
				/*
				 * ############## Query Pattern Q11-S1E4-B2V1
				 * ##################
				 */
				executeQuery10(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 10 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType11:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q10-S1E4-B3V1 ################## */
				executeQuery11(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 11 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType12:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q11-S1E4-B3V1 ################## */
				executeQuery12(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 12 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType13:
				startTime = System.currentTimeMillis();
				/* ############## Query Pattern Q00-S1E5-B2V1 ################## */
				executeQuery13(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 13 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
				
				
			// Falls through to the -1 return below; every valid case returns from inside the
			// switch.
			// An unknown number such as 0 or 14 prints this message and falls out of the switch to
			// return -1. A caller that sums results, as the runTests methods do, would add that -1
			// into its total.
			// A caller that averages results gets -1 added into its sum for an unknown number.
			default: System.out.println("Invalid query Type");
		}
		// Reached only through the default branch, since every valid case returns from inside the
		// switch.
		return -1;
	}

	/**
	 * Runs the XPath parser over the pattern and returns the expression tree. On a ParseException
	 * it prints the stack trace and a message and returns null instead of throwing, so callers
	 * must cope with a null result.
	 * Parses an XPath string through the XPath parser, reading from an in-memory reader. On a
	 * ParseException it prints the stack trace and a message and returns null, so callers receive
	 * null for malformed text.
	 * this method parses the given Xpath query
	 *
	 * @param pattern
	 *             the xpath query
	 * @return parsed expression, or null if parsing fails
	 */
	public Expr parseQuery(String pattern) 
	{
		// run the parser and get the parsed steps
		Reader stream = new StringReader(pattern);
		// The parser reads the whole pattern from a StringReader. Tracing is switched off so that
		// a successful parse prints nothing.
		XPathParser xpp = new XPathParser(stream);
		// Tracing is switched off so a successful parse prints nothing.
		// Tracing is switched off so that a parse writes no trace output.
		xpp.disable_tracing();
		
		try
		{
			// On a ParseException the stack trace and a message go to the console, and null is
			// returned instead of rethrowing. Callers that cast or dereference the result must
			// therefore get parseable text.
			return xpp.XPath();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			System.out.println("Failed parse.");
			return null;
		}
	}
	
	/**
	 * Bound that leaves slot i of a search box open: -1 for TAR and AR, and for the double R-tree
	 * 0 in a low (even) slot and maxTime in a high (odd) one.
	 */
	private long getOpenBound(int i)
	{
		if(!isDoubleR)
			return -1;
		return i%2==0 ? 0 : maxTime;
	}
	
	/**
	 * Ids of the XML elements held by one list of a search result; only the first myCount entries
	 * of a list are filled. The double R-tree answers with its own list and entry classes.
	 */
	private String[] getXmlElementIDs(Object list)
	{
		if(isDoubleR)
		{
			src.indexStructures.RStarTree.SortedLinList sortedLinList = (src.indexStructures.RStarTree.SortedLinList)list;
			String[] xmlElementIDs = new String[sortedLinList.myCount];
			for(int k=0;k<sortedLinList.myCount;k++)
				xmlElementIDs[k] = ((src.indexStructures.RStarTree.Data)sortedLinList.get(k)).getXmlElement();
			return xmlElementIDs;
		}
		SortedLinList sortedLinList = (SortedLinList)list;
		String[] xmlElementIDs = new String[sortedLinList.myCount];
		// myCount is the number of filled entries in the list, and only those entries
		// are read.
		for(int k=0;k<sortedLinList.myCount;k++)
			xmlElementIDs[k] = ((Data)sortedLinList.get(k)).getXmlElement();
		return xmlElementIDs;
	}
	/**
	 * Finds patient id elements equal to the literal, climbs to each one's intraoperativePeriod
	 * ancestor through its ancestor map, and reads the surgeon-name elements under that ancestor
	 * from the join index. Prints each match and its surgeon values, and stops at the first schema
	 * path that has no path index.
	 * With respect to the schema specified earlier, the query pattern Q00-S1E1-B1V1
	 * represents a query that retrieves surgeon names of the surgery for the given
	 * patient ID.
	 * Finds the elements on the id path whose value equals the predicate. For each one it climbs
	 * to the intraoperativePeriod ancestor and prints the values stored under that ancestor at
	 * resultPath, found through the join index.
	 *
	 * @param fromRoot
	 */
	public void executeQuery1(boolean fromRoot) throws Exception
	{
		// Finds id elements equal to patient_1_1 and climbs to each one's intraoperativePeriod
		// ancestor. It then prints the surgeonName values that the join index stores under that
		// same ancestor.
		String predicate = "";
		String query1	= "patient/surgery/intraoperativePeriod/patientInformation/id['patient_1_1']";
		String resultPath="patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName";
		
	    setQuery(query1);
	    // The literal is set here by hand, because retrievePath reads it from the query text but
	    // does not hand it back.
	    // patientInformation
	    // The predicate is assigned directly here. The value retrievePath reads from the parsed
	    // step stays inside that method.
	    predicate = "patient_1_1";
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    // Each matched schema path is handled on its own. Results from several paths are printed
	    // one after another.
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	// Schema paths come back dotted, while the in-memory index map is keyed by the slash
	    	// form.
	    	// The index maps use slash-separated keys, so every dot becomes a slash; for example
	    	// a.b.c becomes a/b/c.
	    	path = path.replace(".", "/");
	    	
	    	// Path indexes are cached in memory. A miss loads the index through the schema and
	    	// looks it up again.
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    // Lazy load: only a miss triggers a disk load, after which the map is read again. If
		    // the index is still absent the whole query returns, which skips the remaining paths
		    // and the header update at the end.
		    if(pathIndex == null)
		    {
		    	// load path index from disk
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    // If loading still leaves no index, the whole method returns here. The remaining paths
		    // and the header update at the end are both skipped.
		    if(pathIndex == null )
		    {
		    	return;
		    }
		    // Quotes are stripped so the value matches stored values; a value without quotes
		    // passes through unchanged.
		    // Double and single quotes are removed so a quoted literal compares equal to the
		    // stored plain value; for example 'x' becomes x.
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		    
			// Exact-value lookup on this path. Null means no element on the path holds the value.
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					System.out.println("\nQuery 1 Result\n"+": Patient Name ID= "+pathIndexElement.getNodeId()+ " Patient Name= "+pathIndexElement.getValue());
					// The ancestor map is keyed by schema element objects, so the schema's element
					// for this name serves as the key; a match with no such ancestor is skipped.
					// getLhm maps schema element objects to this node's ancestor local ids, so the
					// schema element named intraoperativePeriod serves as the key. A match whose
					// map lacks that key is printed but not joined.
					// Ancestor maps on the elements are keyed by schema element objects, so the
					// schema element for the ancestor name is fetched first and used as the key.
					Object ancestor  = schema.getSchemaElementsByName().get("intraoperativePeriod");
					// Elements that have no entry for this ancestor are printed but not joined.
					if(pathIndexElement.getLhm().containsKey(ancestor))
					{
						// Join-index node ids are docId + "_" + the ancestor's local id; for
						// example, doc 3 with ancestor id 17 gives "3_17".
						// The ancestor's full node id is the document id, an underscore, then the
						// ancestor's local id. For example, document 3 with ancestor id 17 gives
						// "3_17", the form the join index is searched by.
						// Ancestor ids are made global by prefixing the document id; document 3
						// with local id 17 gives 3_17, which is the key form the join index is
						// searched with.
						String parentId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(ancestor);
						// The join index must hold at least one element for this id, because only
						// the first element is used and it is taken without a check.
						Vector joinElementVector = schema.getJoinIndex().getElementsWithNodeId(parentId);
						// Only the first join entry for the id is used, and the code requires at
						// least one entry to exist.
						// There is no null or empty check before get(0), so an id missing from the
						// join index throws here.
						JoinIndexElement parentElement = (JoinIndexElement)joinElementVector.get(0);
						
						// getPathElements yields the elements under that ancestor that lie on
						// resultPath. This is how surgeon names are reached from a match on a
						// different branch of the same intraoperativePeriod.
						// Collects the elements under this ancestor that lie on resultPath, the
						// surgeon-name path, and prints each value.
						List pathElements = parentElement.getPathElements(resultPath);
						for(int i=0;i<pathElements.size();i++)
						{
							PathIndexElement pathElement = (PathIndexElement)pathElements.get(i);
							System.out.println("Surgeon ID= = "+pathElement.getValue());
						}
					}
				}
			}
		}
	    // Writes the address table header back once all paths are done.
	    // Writes the address table header back once all paths are done. An early return on a
	    // missing path index skips this call.
	    // Reached only when no path returned early. It runs once, after all paths are done.
	    addressTableFile.updateHeader();
	}
	/**
	 * Looks up surgeon-name elements equal to the literal in the path index and prints each one's
	 * node id and value, with no join step. A null lookup prints a no-match line for that path,
	 * and this query never calls updateHeader.
	 * This query pattern retrieves the surgeon name elements whose value matches
	 * the given surgeon name from the path index.
	 * Single-step value lookup with no join. It prints every surgeon-name element whose value
	 * equals the predicate, or a no-match line for each path without hits. Unlike queries 1 to 4,
	 * it does not update the address table header.
	 *
	 * @param fromRoot
	 */
	public void executeQuery13(boolean fromRoot) throws Exception
	{
		// This value lookup has no join step. The predicate is set by hand below because
		// retrievePath does not hand the bracketed literal back. It must equal the literal inside
		// query13 for the index lookup to match the XPath.
		String predicate = "";
		String query13	= "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName['Doctor_A_0']";
		
	    setQuery(query13);
	    predicate = "Doctor_A_0";
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    // Tries each schema path that matched the query. Every dot becomes a slash so the path
	    // fits the keys of the in-memory path index map; for example "a.b.c" becomes "a/b/c".
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    // Path indexes are cached in the schema, and a miss loads the index from disk into the
		    // same map. If the map still lacks it after loading, the whole method returns and any
		    // remaining paths are skipped.
		    if(pathIndex == null)
		    {
		    	// load path index from disk
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    if(pathIndex == null )
		    {
		    	return;
		    }
		    // Double and single quotes are stripped, so 'Doctor_A_0' and "Doctor_A_0" are both
		    // looked up as Doctor_A_0. Later iterations strip an already stripped value, which
		    // changes nothing.
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		    
			// A null result is treated as no match and prints the no-match line, once per schema
			// path. A non-null Vector prints one line for every element it holds.
			// Quotes were stripped just above, so the literal from the XPath compares as plain
			// text.
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					System.out.println("\nQuery 13 Result\n"+": Surgeon Name ID= "+pathIndexElement.getNodeId()+ " Surgeon Name= "+pathIndexElement.getValue());
				}
			}
			else
				System.out.println("Query "+13+" Result: No matched records");
			
		}
	}
	/**
	 * Finds drug-name elements equal to the literal, goes to each one's CaseData ancestor, and
	 * prints every urine-output element that the join index records under that ancestor.
	 * With respect to the schema specified earlier, the query pattern Q00-S1E2-B1V1
	 * represents a query that retrieves urine output amounts with respect to the
	 * given drug's name.
	 * Finds drug-name elements equal to the predicate and goes up to their CaseData ancestor. It
	 * then prints every urine-output element that the join index stores under that ancestor. The
	 * join path is turned into its schema id first, because join elements group their descendants
	 * by path id.
	 *
	 * @param fromRoot
	 */
	public void executeQuery2(boolean fromRoot) throws Exception
	{
		// The predicate is set up front because retrievePath does not return the literal.
		// joinPathId is the schema's id for the urine output path and keys each join element's map
		// of path instances.
		String predicate = "FENTANYL";
		
		String query2 ="patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/UrineOutput/urineOutputTypeAmount";
		
		// The join index stores child path instances under schema path ids, so the joined path is
		// turned into its id once, before the loop.
		//Get schemaId for joinPath
		String joinPathId = Schema.getSchemaPathNumber(joinPath);
		
		setQuery(query2);
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    if(pathIndex == null)
		    {
		    	// load path index from disk
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    if(pathIndex == null )
		    {
		    	return;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
			
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					
					// The ancestor's local id is appended to the document id to form the
					// join-index key.
					// Get the ancestor
					//Next, see if the join result can satisfy the predicate
					String ancestorNodeId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"));
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					// A null vector means the ancestor has no join entry, and that match is then
					// skipped.
					// A null join result skips this element. Otherwise only the first join
					// element's map from path id to a Vector of PathIndexElement is consulted, and
					// a missing joinPathId key prints nothing.
					// A null vector means no join element has this ancestor id, and the
					// element is skipped.
					if(joinEl!=null)
					{
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						// Each join element keeps its descendants grouped by path id, so a
						// single get returns every instance of the join path under this
						// ancestor.
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						// Ancestors that hold no instances of the joined path are skipped.
						if(pathIndexInstancesHashMap.containsKey(joinPathId))
						{
							Vector pathInstance = (Vector)pathIndexInstancesHashMap.get(joinPathId);
							for(Enumeration pathInstanceEnum = pathInstance.elements();pathInstanceEnum.hasMoreElements();)
							{
								PathIndexElement result = (PathIndexElement)pathInstanceEnum.nextElement();
								// Prints the value and node id of each urine-output element
								// found under the same CaseData ancestor.
								System.out.println("Urine Outputs = "+result.getValue()+" elements: "+ result.getNodeId());
							}
						}
					}
				}
			}
	     
		}
	    // Writes the address table header once after all schema paths, unless a missing path index
	    // returned early.
	    // Reached only when no path ended the method early.
	    addressTableFile.updateHeader();
	}
	/**
	 * Joins drug-name matches to their CaseData ancestor and collects the estimated-blood-loss
	 * elements recorded there. For every time stamp of each such element it reads the time element
	 * from disk and prints its VT low and high values.
	 * With respect to the schema specified earlier, the query pattern Q01-S1E2-B2V1
	 * represents a query that retrieves Estimated Blood Loss values with respect to
	 * the given drug name.
	 * Like query 2, but it joins to the estimated blood loss path. For each joined element it also
	 * reads its valid-time history from disk. Each stored timestamp key is looked up in the
	 * address table for the element's document, and the time element at that location supplies the
	 * low and high values that are printed.
	 *
	 * @param fromRoot
	 */
	public void executeQuery3(boolean fromRoot) throws Exception
	{
		// Unlike pattern 2, the join path id here comes from the schema's path-to-id map. Drug
		// names are matched against FENTANYL_1, and the estimated blood loss amounts under the
		// same CaseData are followed back to their stored time versions.
		String predicate = "FENTANYL_1";
		
		String query3 ="patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL_1']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/EstimatedBloodLoss/EstimatedBloodLossAmount";
		
		// The path id comes from the schema's path-id map rather than from the static helper used
		// in query 2.
		// Read from the schema's instance path-id map. A path missing from that map yields null,
		// and null is then used as the key in containsKey below.
		String joinPathId = (String) schema.getPathIDMap().get(joinPath);
		
		setQuery(query3);
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    if(pathIndex == null)
		    {
		    	// load path index from disk
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    if(pathIndex == null )
		    {
		    	return;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
			
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					
					// Get the ancestor
					//Next, see if the join result can satisfy the predicate
					String ancestorNodeId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"));
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					if(joinEl!=null)
					{
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						// If this ancestor has no instances of the join path, nothing is printed
						// for it, not even the heading.
						if(pathIndexInstancesHashMap.containsKey(joinPathId))
						{
							Vector pathInstance = (Vector)pathIndexInstancesHashMap.get(joinPathId);
							Enumeration pathInstanceEnum = pathInstance.elements();
							System.out.println("\nQuery 3 Results:");
							while(pathInstanceEnum.hasMoreElements())
							{
								PathIndexElement	result = (PathIndexElement)pathInstanceEnum.nextElement();
								// Time stamps fill the array from the front; the first null or
								// "null" entry ends the list, so later slots are ignored.
								// getTimeStamps returns an array filled from the front. The loop
								// stops at the first null or literal "null" entry, so entries t1,
								// t2, null visit only t1 and t2.
								// The timestamps array is filled from the front. The loop stops at
								// the first empty slot, which may hold null or the text null, so
								// no later slot is read.
								String[] timeStamps = result.getTimeStamps();
								for(int i=0;i<timeStamps.length;i++)
								{
									if(timeStamps[i]==null||timeStamps[i].equals("null"))
										break;
									String timeStamp = timeStamps[i];
			
									// Retrieve address table from disk
									// Each time stamp, paired with the result's document id, names
									// one stored time element. A null address skips that stamp and
									// moves to the next one.
									// Locates the stored time element for this timestamp key
									// within the element's document. A null result means there is
									// no entry, and the key is skipped.
									AddressTable address = addressTableFile.getAddressTable(timeStamp,result.getDocId(),addressTableFile);
									
									// A time stamp with no address table entry is skipped without
									// any message.
									if(address!=null)
									{
										// Get disk address of the time element
										long locationStart = address.getLocationStart();
									
										System.out.println("result.getDocId() = "+timeStamp);
										// The address gives the offset where the time element
										// starts on disk; the element is read from there and its
										// VT low and high ranges are printed.
										// The writer reads the time element back from the
										// address's start location. Its valid-time low and high
										// ranges are printed as the bounds of that version.
										// Reads the time element at that location through the tree
										// writer. Its VT part carries the low and high ranges printed
										// below.
										XMLTimeElement xmlTimeElement = xtr.readTimeElementFromDisk(locationStart);
										XMLTimeRange low = xmlTimeElement.getVT().getLow();
										XMLTimeRange high = xmlTimeElement.getVT().getHigh();
										System.out.println("VT history of the result: "+xmlTimeElement.getLabel());
										System.out.println("VT Low = "+low.getValue()+" "+ "VT High = "+high.getValue());
									}
								}
								
							}
						}
				
					}
				}
			}
	     
		}
	    addressTableFile.updateHeader();
	}
	
	/**
	 * Range query over the drug-amount path with only slots 0 and 1 set, to a one-hour window.
	 * Each leaf entry's element id is resolved through the address table to an element read from
	 * disk, whose value is printed.
	 * With respect to the schema specified earlier, the query pattern Q00-S1E3-B1V1
	 * represents a query that retrieves drug amount values with respect to the
	 * given time interval.
	 * Range query over the temporal index of the drug-amount path. The search box narrows only its
	 * first pair, to a one-hour window, and leaves the other pairs fully open. Each hit is then
	 * found in the address table, read back from disk, and printed with its value, tree label and
	 * node label.
	 *
	 * @param fromRoot
	 */
	public void executeQuery4(boolean fromRoot) throws Exception
	{
		// This interval-only pattern sends the hour window below to rangeQueryWtihMBR over the
		// drug amount path, then reads each hit back from disk for its value. No value predicate
		// takes part.
		String predicate = "";
		String query4	= "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugAmount";
		
		// GregorianCalendar months are zero-based, so the month argument is one less than the
		// calendar month; the two bounds differ only by one hour.
		// GregorianCalendar months are zero-based, so the month argument 9 is the tenth month. The
		// two instants lie one hour apart and become slots 0 and 1 in milliseconds since the
		// epoch.
		// GregorianCalendar counts months from zero and uses the JVM's default time zone, so the
		// millisecond bounds below depend on that zone.
		Calendar start = new GregorianCalendar(2006,9,12,18,35);
		Calendar finish = new GregorianCalendar(2006,9,12,19,35);
		
		// Both arrays hold four pairs of slots: 0-1, 2-3, 4-5 and 6-7. Each query fills every slot
		// with its open bound and then overwrites only the pairs it constrains; LD and AL go to the
		// search as separate arguments.
		// A search box holds four [low, high] pairs in eight slots: even indexes are lower ends
		// and odd indexes are upper ends. One array is passed as the LD argument of the index call
		// and the other as its AL argument.
		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}
			
		// Epoch milliseconds are taken through Calendar, then Date, then long; here LD and AL
		// receive the same bounds in slots 0 and 1.
		// The first pair is narrowed in both arrays. The two calendars are one hour apart, so the
		// pair spans 3,600,000 ms.
		searchMrbAL[0] = start.getTime().getTime();
		searchMrbLD[0] = start.getTime().getTime();
		searchMrbAL[1] = finish.getTime().getTime();
		searchMrbLD[1] = finish.getTime().getTime();
		
	    setQuery(query4);
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	// The TAR entry serves only as a presence check and is not passed to the search, which
	    	// takes the path string. If a matched path has no TAR entry, the whole query returns.
	    	// The TAR index map must already hold an entry for this path. Without one the method
	    	// returns at once and skips the final header write.
	    	// The temporal index is only checked for existence. A path without one ends the whole
	    	// query, including the final header update.
	    	Object tar = schema.getTARIndexMap().get(path);
	    	
		    if(tar == null )
		    {
		    	return ;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		
		    // Returns a list of SortedLinList results; each entry holds a Data item naming the id
		    // of one matching XML element. The AR index takes a single box, the LD one.
		    // The result is a list of SortedLinList leaves. myCount in each one gives how many of
		    // its entries are in use, and only those are read.
		    // Each entry of the result is a sorted list of leaf data. The loops below read only
		    // its first myCount entries.
		    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
		    
		    if(resultList.size() >0)
		    {
		    	System.out.println("\nQuery 4 Results:");
				for(int i=0;i<resultList.size();i++)
				{
					String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
					if(xmlElementIDs.length>0)
					{
						for(int k=0;k<xmlElementIDs.length;k++)
			    		{
			    			String xmlElementID = xmlElementIDs[k];
			    			// Element ids have the form "left_right", and the right part is passed
			    			// first. For example, "7_42" becomes getAddressTable("42", "7", ...),
			    			// the same argument order query 3 uses for time stamp and document id.
			    			// Retrieve the element address from the address table
			    			// The element id is split on underscores. The part after the first
			    			// underscore is passed first and the part before it second, the same
			    			// key-then-document order query 3 uses; for example 4_12 passes 12 and
			    			// 4. An id without an underscore throws here.
			    			AddressTable address = addressTableFile.getAddressTable(xmlElementID.split("_")[1],xmlElementID.split("_")[0],addressTableFile);
			    			// The header is written after every lookup here, as well as once more
			    			// at the end.
			    			// Here the header is written after every single lookup, in addition to
			    			// the final call after the loop.
			    			// The header is updated after every lookup inside the loop, and once
			    			// more after all paths.
			    			addressTableFile.updateHeader();
			    			if(address!=null)
			    			{
			    				// Get disk address of the element
								long locationStart = address.getLocationStart();
							
								// Reads the element at its stored offset and prints its value with
								// its tree and node labels.
								// The element is read back from disk for its value, tree label and
								// node label. The path index is not used in this pattern.
								// Reads the full element stored at that location. Its value object
								// supplies the printed text.
								XMLElement xmlElement = xtr.readElementFromDisk(locationStart);
								String value = xmlElement.getValue().getValue();
								System.out.println("value = "+value+" tree id: "+xmlElement.getTreeLabel()+" nodeID: "+xmlElement.getLabel());
	
			    			}
			    		}
					}
				}
		    }
		    else
		    	System.out.println("Query "+4+" Result: No matched records");
		}
	    addressTableFile.updateHeader();
	}
	
	/**
	 * Finds temperature amounts equal to the literal, gathers their MBR index elements and moves
	 * to their CaseData ancestor. For each tidal-amount instance there, it checks whether any of
	 * the instance's MBR ids appear among the overlapped MBRs of the temperature's MBRs. On a hit
	 * it goes up to that instance's Tidal ancestor and prints the tidal amounts whose MBR lists
	 * contain the same id.
	 * With respect to the schema specified earlier, the query pattern Q11-S2E3-B2V1
	 * represents a query that retrieves tidal amount values whose MBRs overlap the
	 * MBRs of the temperature values equal to 41.
	 * Value-plus-overlap join. It finds temperature elements equal to the predicate and gathers
	 * the MBR index entries named by their mbr ids. It then joins through their CaseData ancestor
	 * to the tidal amounts under it. A tidal element's values are printed when one of its mbr ids
	 * appears in the overlapped list of a gathered entry.
	 *
	 * @param fromRoot
	 */
	public void executeQuery5(boolean fromRoot) throws Exception
	{
		// Finds temperature elements equal to 41 and gathers their MBR index entries. It then
		// walks the tidal amounts under the same CaseData ancestor and prints those whose MBR ids
		// appear in the overlap lists of the temperature MBRs.
		String predicate = "41";
		
		String query5 ="patient/surgery/intraoperativePeriod/CaseData/Temperature/TemperatureAmount";
	    
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
		String resultPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
	    
		// The join path and the result path are the same, so the joined tidal instance and the
		// printed tidal amounts come from one path.
		// This join path id comes from Schema.getSchemaPathNumber and keys the join element's map
		// of path instances. Because joinPath equals resultPath, the tidal path is both the join
		// target and the printed result.
		// Join elements group their instances by this schema path number, found here by a static
		// lookup on Schema.
		String joinPathId =Schema.getSchemaPathNumber(joinPath);
		
		setQuery(query5);
	    Vector pathVector = retrievePath(fromRoot,predicate );
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    if(pathIndex == null)
		    {
		    	// load path index from disk
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    if(pathIndex == null )
		    {
		    	return ;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
			
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					
					// Collect the MBR elements of the matched path element, keyed by "tarPath=mbrId"
					// Built fresh for each temperature match, it maps each raw MBR id string to
					// the MBR index element fetched for it.
					// Rebuilt for each temperature element. It maps the full pathID=mbrID string
					// to that element's MBR index entry.
					Map mbrMap = new HashMap();
		    		// Each MBR id has the form "tarPath=mbrId", and entries after the first null
		    		// or "null" are ignored.
		    		String[] mbrIds = pathIndexElement.getMbrId();
					for(int i=0; i<mbrIds.length;i++)
					{
						String mbrId =  mbrIds[i];
						// MBR ids fill the array from the front, and the first null or "null" ends
						// the scan. Each id reads key=id: the part before '=' selects an MBR index
						// from the schema cache, loading it on a miss, and the part after it
						// selects the element. For example "m=5" uses index m and asks it for
						// element 5.
						// The mbr id array is filled from the front. The first null or the text
						// null ends the scan.
						if(mbrId==null||mbrId.equals("null"))
							break;
						// For example, 7=3 splits into path id 7, which picks the MBR index, and
						// MBR id 3, which picks the entry inside it.
						String[] mbrStr = mbrId.split("=");
						
						// The MBR index map is keyed by the part before '=' and is loaded from
						// disk on a miss, the same way path indexes are.
						// MBR indexes are cached by path id and loaded on a miss. No second null
						// check follows the load, so an index that stays missing throws at the put
						// below.
						MBRIndex mbrIndex = (MBRIndex)schema.getMbrIndicesInMemory().get(mbrStr[0]);
						
					    if(mbrIndex== null)
					    {
					    	// load MBR index from disk
					    	schema.loadMbrIndexToMemory(mbrStr[0]);
					    	mbrIndex = (MBRIndex)schema.getMbrIndicesInMemory().get(mbrStr[0]);
					    }
					    
					   // The map key keeps the whole "tarPath=mbrId" string, so an MBR listed
					   // twice is stored once.
					   mbrMap.put(mbrId, mbrIndex.getMbrElementWithTarPathAndMbrId(mbrStr[1]));
					}
					
					// The string forms of these schema element objects go to getAncestorFullID. It
					// returns the full node id that the join index is searched by.
					// Both ancestors are schema elements found by name. Their string forms name
					// the ancestor levels passed to getAncestorFullID.
					Object ancestor  = schema.getSchemaElementsByName().get("CaseData");
					Object ancestor2  = schema.getSchemaElementsByName().get("Tidal");
					// getAncestorFullID builds the ancestor's full node id from the string form of
					// the schema element, and that id keys the join index.
					// Returns the full id of the CaseData ancestor, which is the key the join
					// index is searched with.
					String ancestorNodeId = pathIndexElement.getAncestorFullID(ancestor.toString()); 
					
					
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					
					if(joinEl!=null)
					{
						// Only the first join element for the CaseData id is consulted. A join
						// element without the joinPathId entry contributes nothing.
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						// Get the path elements associated with the given jointPath
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						// Only tidal-amount instances under the same CaseData ancestor take part
						// in the overlap test.
						if(pathIndexInstancesHashMap.containsKey(joinPathId))
						{
							Vector pathInstance = (Vector)pathIndexInstancesHashMap.get(joinPathId);
							for(Enumeration pathInstanceEnum = pathInstance.elements();pathInstanceEnum.hasMoreElements();)
							{
								
								PathIndexElement	result = (PathIndexElement)pathInstanceEnum.nextElement();
								
								String[] joinMbrIds = result.getMbrId();
								Iterator iterator = mbrMap.keySet().iterator();
								while(iterator.hasNext())
								{
									MBRIndexElement mbrElement = (MBRIndexElement) mbrMap.get(iterator.next());
									// Only MBR elements whose overlapped-MBR string has a comma
									// after its first character are examined; the list that is
									// split comes from getStrOverlappedMbrs.
									// Only MBR elements whose overlap string has a comma after its
									// first character are examined, so a single overlapped id with
									// no comma is passed over. The split below uses
									// getStrOverlappedMbrs, a different getter from the one tested
									// here.
									// Only overlapped lists that contain a comma after their first
									// character are examined. A single entry without a comma is
									// skipped.
									if(mbrElement.getOverlappedMbrsString().indexOf(",")>0)
									{
										String[] overlappedMbrs = mbrElement.getStrOverlappedMbrs().split(",");
										for(int i=0;i<overlappedMbrs.length;i++)
										{
											String overlappedMbr = overlappedMbrs[i];	
											// Compares every mbr id of the tidal element against
											// each overlapped MBR. As above, the first null or
											// text null ends its array.
											for(int k=0;k<joinMbrIds.length;k++)
											{
												String joinMbrId = joinMbrIds[k];
												// A null or "null" entry ends the joined instance's
												// MBR list.
												if(joinMbrId == null||joinMbrId.equals("null"))
													break;	
												// An overlapped entry lists the MBR ids of one path
												// joined by ';', as in "5=AL_0;AL_1".
												else if(overlappedMbr.matches(joinMbrId.replace("=", "=(.*;)?")+"(;.*)?"))
												{
													// The Tidal ancestor of the joined instance groups
													// the amounts to print; its first join entry is read
													// without a check, so it must be present.
													// The Tidal ancestor's full id must exist in the
													// join index, since its first element is taken
													// without a check. The tidal amounts under it are
													// reread, and only those carrying the same MBR id
													// print. One tidal amount can therefore print once
													// for each temperature MBR that lists it.
													String tidalID =result.getAncestorFullID(ancestor2.toString());
													// get(0) runs without a null check, so a Tidal
													// ancestor missing from the join index throws here.
													JoinIndexElement tidal =(JoinIndexElement) schema
															.getJoinIndex().getElementsWithNodeId(
																	tidalID).get(
																	0);
													List tidalAmounts  = tidal.getPathElements(resultPath);
												
													for(int l=0; l<tidalAmounts.size();l++)
													{
														PathIndexElement tidalAmount = (PathIndexElement)tidalAmounts.get(l);
														for(int t=0; t<tidalAmount.getMbrId().length;t++)
														{
															// Only amounts sharing the matching MBR id are
															// printed, so a Tidal group with several amounts
															// prints just those in the overlapping MBR.
															if(tidalAmount.getMbrId()[t]==null||tidalAmount.getMbrId()[t].equals("null"))
																break;
															else if(tidalAmount.getMbrId()[t].equals(joinMbrId))
															{
																System.out.println("tidal amount = "+tidalAmount.getNodeId()+"-"+tidalAmount.getValue());
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Match query on the wbc lab-result path with slots 0-1 set from the VT calendars and slots
	 * 6-7 from the AT calendars. Matches are mapped back to path index elements by node id and
	 * deduplicated before they are printed.
	 * With respect to the schema specified earlier, the query pattern Q00-S1E4-B1V1
	 * represents a query that retrieves WBC (white blood cell) values for the given
	 * time interval.
	 * Match query on the white-cell lab path. The first pair is set to a VT window and the last
	 * pair to an AT window. Hits from all paths are collected by node id in a map, so each element
	 * prints once, in the map's iteration order, after the scan.
	 *
	 * @param fromRoot
	 */
	public void executeQuery6(boolean fromRoot) throws Exception
	{
		// Finds wbc values that match both a valid-time window in slots 0 and 1 and an action-time
		// window in slots 6 and 7 through matchQueryWithMBR. Hits are collected across all paths,
		// deduplicated by node id and printed once at the end.
		String predicate = "";
		
		String query6 ="patient/surgery/preoperativePeriod/labResults/wbc";
	    
		setQuery(query6);
		
		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,12,20,30);
		
		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006,9,12,17,0);
		Calendar finishAT = new GregorianCalendar(2006,9,12,18,20);
		
		// The slot pairs as labelled across these patterns are 0-1 valid time, 2-3 transaction
		// time, 4-5 existence time and 6-7 action time. Each pair holds a start and an end in
		// epoch milliseconds.
		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}
			
		// The first pair holds the VT window and is the same in both arrays.
		searchMrbAL[0] = startVT.getTime().getTime();
		searchMrbAL[1] = finishVT.getTime().getTime();
		
		searchMrbLD[0] = startVT.getTime().getTime();
		searchMrbLD[1] = finishVT.getTime().getTime();
		
		// AL and LD differ in slot 6, where LD takes the start of the AT window and AL stays open;
		// both share the finish in slot 7.
		searchMrbAL[6] = getOpenBound(6);
		searchMrbAL[7] = finishAT.getTime().getTime();
		
		searchMrbLD[6] = startAT.getTime().getTime();
		searchMrbLD[7] = finishAT.getTime().getTime();
		
		    Vector pathVector = retrievePath(fromRoot,predicate);
		    // Collects hits across all schema paths so that an element reached through several leaves
		    // prints once. For a node id seen twice, the first element stored is kept.
		    // Keys are node ids, so the same element reached through several leaves or paths is kept
		    // once.
		    Map resultMap = new HashMap();
		    
		    int size = pathVector.size();
		    for(int j=0;j<size;j++)
			{
		    	String path = pathVector.elementAt(j).toString();
		    	path = path.replace(".", "/");
		    	
		    	// Make sure the index structure is constructed previously and stored under the
		    	// indices directory
		    	// A path without a temporal index ends the whole query, and nothing is printed, not
		    	// even the heading.
		    	Object tar = schema.getTARIndexMap().get(path);
		    	
		    	
			    if(tar == null )
			    {
			    	return ;
			    }
			    predicate = predicate.replace("\"" , "");
			    predicate = predicate.replace("'" , "");
			
			    // Uses matchQueryWithMBR instead of the range search of query 4; both take the
			    // path, the "Leaf" level and the two arrays in the same order.
			    // Uses matchQueryWithMBR instead of the range query. It takes the same arguments in
			    // the same order: path, level name, LD box, AL box.
			    List resultList = isAR ? multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD, searchMrbAL);
			    
			    if(resultList.size() >0)
			    {
			    	
						for(int i=0;i<resultList.size();i++)
						{
							String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
							for(int k=0;k<xmlElementIDs.length;k++)
				    		{
				    			String xmlElementID = xmlElementIDs[k];
				    			
				    			// The path index is fetched inside the entry loop; after the first
				    			// load the map lookup hits, so later iterations cost only that
				    			// lookup.
				    			// Retrieve value from the corresponding path index
				    			// The path index is fetched for each hit, but after the first load the
				    			// lookup is served from the in-memory map.
				    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
				    	    	
				    		    if(pathIndex == null)
				    		    {
				    		    	// load path index from disk
				    		    	schema.loadPathIndexToMemory(path);
				    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
				    		    }
				    		    if(pathIndex == null )
				    		    {
				    		    	return ;
				    		    }
				    		   
				    		    // The path index is expected to hold every element id the tree returns,
				    		    // since getNodeId is called on the lookup result without a check.
				    		    // Resolves the leaf's element id to its value-index entry. If no entry
				    		    // exists, the null result makes the next line throw.
				    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
				    		    // Keyed by node id, so an element reported by several leaf lists
				    		    // or paths is printed once; printing follows HashMap order, not
				    		    // result order.
				    		    // The first element seen for a node id is kept.
				    		    if(!resultMap.containsKey(pathElement.getNodeId()))
				    		    {
				    		    	resultMap.put(pathElement.getNodeId(), pathElement);
				    		    }
				    		    
				    		}	
							
						}
			    }
			    else
			    	System.out.println("Query "+6+" Result: No matched records");
		}
		// Results print in HashMap iteration order, which follows neither the tree order nor the
		// node ids.
		Iterator iterator = resultMap.keySet().iterator();
		// Printed after all paths are scanned, so the heading appears once however many paths
		// matched.
		System.out.println("\nQuery 6 Results:");
		while(iterator.hasNext())
		{
			PathIndexElement pathIndexElement = (PathIndexElement)resultMap.get(iterator.next());
			System.out.println("value = "+pathIndexElement.getValue()+" pathElement: "+pathIndexElement.getNodeId() );
		}
	    
	}
	
	/**
	 * Range query on the same wbc path with three pairs set: 0-1 from the VT calendars, 2-3 from
	 * TT and 6-7 from AT, with AL left open in slots 2 and 6. Each match is printed directly, so
	 * an element that appears in several lists is printed each time.
	 * With respect to the schema specified earlier, the query pattern Q01-S1E4-B2V1
	 * represents a query that retrieves WBC for the given time interval and are
	 * action time stamped.
	 *
	 * @param fromRoot
	 */
	public void executeQuery7(boolean fromRoot) throws Exception
	{
		// Follows pattern 6's flow but uses rangeQueryWtihMBR and adds a transaction-time window
		// in slots 2 and 3. Hits are not deduplicated: each leaf entry prints as soon as it is
		// found.
		String predicate = "";
		
		String query7 ="patient/surgery/preoperativePeriod/labResults/wbc";
	    
		setQuery(query7);
		
		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,15,21,30);
		
		// Transaction Time Interval
		Calendar startTT = new GregorianCalendar(2006,9,12, 18,10);
		Calendar finishTT = new GregorianCalendar(2006,9,15, 18,25);
		
		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006,9,12, 17,0);
		Calendar finishAT = new GregorianCalendar(2006,9,15, 18,15);
		
		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}

		// The VT pair is the same in both arrays. The TT and AT pairs differ between them, as set
		// below.
		searchMrbAL[0] = startVT.getTime().getTime();
		searchMrbAL[1] = finishVT.getTime().getTime();
		
		searchMrbAL[2] = getOpenBound(2);
		searchMrbAL[3] = finishTT.getTime().getTime();
		
		
		searchMrbAL[6] = getOpenBound(6);
		searchMrbAL[7] = finishAT.getTime().getTime();
		
		searchMrbLD[0] = startVT.getTime().getTime();
		searchMrbLD[1] = finishVT.getTime().getTime();
		
		searchMrbLD[2] = startTT.getTime().getTime();
		searchMrbLD[3] = finishTT.getTime().getTime();
		searchMrbLD[6] = startAT.getTime().getTime();
		searchMrbLD[7] = finishAT.getTime().getTime();
		
		    Vector pathVector = retrievePath(fromRoot,predicate);
		    int size = pathVector.size();
		    
		    for(int j=0;j<size;j++)
			{
		    	String path = pathVector.elementAt(j).toString();
		    	path = path.replace(".", "/");
		    	
		    	// Make sure the index structure is constructed previously and stored under the
		    	// indices directory
		    	Object tar = schema.getTARIndexMap().get(path);
		    	
		    
			    if(tar == null )
			    {
			    	return ;
			    }
			    predicate = predicate.replace("\"" , "");
			    predicate = predicate.replace("'" , "");
			    
			    // The range query takes the LD box before the AL box, as in query 4.
			    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
			    
			    if(resultList.size() >0)
			    {
					for(int i=0;i<resultList.size();i++)
					{
						String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
						// The heading is printed once per result list, so several lists produce
						// several headings.
						System.out.println("\nQuery 7 Results:");
						for(int k=0;k<xmlElementIDs.length;k++)
			    		{
			    			String xmlElementID = xmlElementIDs[k];
			    			// Retrieve value from the corresponding path index
			    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    	    	
			    		    if(pathIndex == null)
			    		    {
			    		    	// load path index from disk
			    		    	schema.loadPathIndexToMemory(path);
			    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
			    		    }
			    		    if(pathIndex == null )
			    		    {
			    		    	return ;
			    		    }
			    		   
			    		    // Resolves the leaf's element id to its path index element to obtain
			    		    // the value and node id; the element must exist in the index.
			    		    // As in query 6, an element id with no value-index entry gives null here, and
			    		    // the print throws.
			    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
			    		    System.out.println("NodeId = "+pathElement.getNodeId()+" Value = "+pathElement.getValue());
			    		}	
						
					}
			    }
			    else
			    	System.out.println("Query "+7+" Result: No matched records");
		}
	}
/**
 * Range query on the gas-amount path with all four pairs set, the 4-5 pair taken from the ET
 * calendars; matches are printed one by one without deduplication.
 * With respect to the schema specified earlier, the query pattern Q01-S2E3-B2V1
 * represents a query that retrieves Gases and Agents for the given time
 * interval and are action time stamped.
 *
 * @param fromRoot
 */
public void executeQuery8(boolean fromRoot) throws Exception
	{
		String predicate = "";
		
		String query8 ="patient/surgery/intraoperativePeriod/CaseData/GasesAndAgents/Gase/GaseTypeAmount";
	    
		setQuery(query8);
		
		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,16,21,30);
		
		// Transaction Time Interval
		Calendar startTT = new GregorianCalendar(2006,9,12, 18,10);
		Calendar finishTT = new GregorianCalendar(2006,9,16, 18,45);
		
		// Existence Time Interval
		Calendar startET = new GregorianCalendar(2006,9,12,18,43);
		Calendar finishET = new GregorianCalendar(2006,9,12,18,47);
		
		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006,9,12, 17,0);
		Calendar finishAT = new GregorianCalendar(2006,9,16, 18,45);

		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}


		searchMrbAL[0] = startVT.getTime().getTime();
		searchMrbAL[1] = finishVT.getTime().getTime();

		searchMrbAL[2] = getOpenBound(2);
		searchMrbAL[3] = finishTT.getTime().getTime();

		// Pair 4-5 is the only pair where AL and LD carry the same start and finish; in pairs 2-3
		// and 6-7, AL keeps the start open.
		// The ET pair is a four-minute window, 240,000 ms, and is the same in both arrays.
		searchMrbAL[4] = startET.getTime().getTime();
		searchMrbAL[5] = finishET.getTime().getTime();

		searchMrbAL[6] = getOpenBound(6);
		searchMrbAL[7] = finishAT.getTime().getTime();
		
		searchMrbLD[0] = startVT.getTime().getTime();
		searchMrbLD[1] = finishVT.getTime().getTime();

		searchMrbLD[2] = startTT.getTime().getTime();
		searchMrbLD[3] = finishTT.getTime().getTime();

		searchMrbLD[4] = startET.getTime().getTime();
		searchMrbLD[5] = finishET.getTime().getTime();

		searchMrbLD[6] = startAT.getTime().getTime();
		searchMrbLD[7] = finishAT.getTime().getTime();
		
		
		
		    Vector pathVector = retrievePath(fromRoot,predicate);
		    
		    int size = pathVector.size();
		    for(int j=0;j<size;j++)
			{
		    	String path = pathVector.elementAt(j).toString();
		    	path = path.replace(".", "/");
		    	
		    	// Make sure the index structure is constructed previously and stored under the
		    	// indices directory
		    	Object tar = schema.getTARIndexMap().get(path);
		    	
			    if(tar == null )
			    {
			    	return ;
			    }
			    predicate = predicate.replace("\"" , "");
			    predicate = predicate.replace("'" , "");
			
			    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
			    
			    if(resultList.size() >0)
			    {
					for(int i=0;i<resultList.size();i++)
					{
						String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));

						for(int k=0;k<xmlElementIDs.length;k++)
			    		{
			    			String xmlElementID = xmlElementIDs[k];
			    			// Retrieve value from the corresponding path index
			    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    	    	
			    		    if(pathIndex == null)
			    		    {
			    		    	// load path index from disk
			    		    	schema.loadPathIndexToMemory(path);
			    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
			    		    }
			    		    if(pathIndex == null )
			    		    {
			    		    	return ;
			    		    }
			    		    // The heading is printed before every match, not once per query.
			    		    System.out.println("\nQuery 8 Results:");
			    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
							System.out.println("NodeId = "+pathElement.getNodeId()+" Value = "+pathElement.getValue());
			    		}	
					}
			    }
			    else
			    	System.out.println("Query "+8+" Result: No matched records");
			}
	}

/**
 * Range query constrained only in slots 2-3, from the TT calendars, with every other slot open.
 * Matching elements are deduplicated by element id and printed after all paths are processed.
 * With respect to the schema specified earlier, the query pattern Q10-S1E4-B2V1
 * represents a query that retrieves WBC for the given time interval and are
 * transaction time stamped.
 * Range query on the white-cell path that narrows only the TT pair. All other pairs keep the
 * open default, and hits are collected by element id.
 *
 * @param fromRoot
 */
public void executeQuery9(boolean fromRoot) throws Exception
{
	String predicate = "";
	
	String query9 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query9);
	
	// TT Time Interval
	Calendar startTT = new GregorianCalendar(2006,9,12, 18,35);
	Calendar finishTT = new GregorianCalendar(2006,9,16, 19,31);
	
	long[] searchMrbLD = new long[8];
	long[] searchMrbAL = new long[8];
	for(int i=0; i< searchMrbAL.length;i++)
	{
		searchMrbAL[i] = getOpenBound(i);
		searchMrbLD[i] = getOpenBound(i);
	}

	
	// Only the AL finish and the LD start and finish are set; AL slot 2 stays open, like the
	// untouched slots.
	searchMrbAL[2] = getOpenBound(2);
	searchMrbAL[3] = finishTT.getTime().getTime();
	
	searchMrbLD[2] = startTT.getTime().getTime();
	searchMrbLD[3] = finishTT.getTime().getTime();
	
	   Map resultMap = new HashMap();
	
		Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	// Make sure the index structure is constructed previously and stored under the
	    	// indices directory
	    	Object tar = schema.getTARIndexMap().get(path);
	    	
	    	 
		    if(tar == null )
		    {
		    	return ;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		    
		    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
			    
		    if(resultList.size() >0)
		    {
		    	
				for(int i=0;i<resultList.size();i++)
				{
					String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
					for(int k=0;k<xmlElementIDs.length;k++)
		    		{
		    			String xmlElementID = xmlElementIDs[k];
		    			
		    			// Retrieve value from the corresponding path index
		    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	    	
		    		    if(pathIndex == null)
		    		    {
		    		    	// load path index from disk
		    		    	schema.loadPathIndexToMemory(path);
		    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    		    }
		    		    if(pathIndex == null )
		    		    {
		    		    	return ;
		    		    }
		    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
		    		    // Keyed by the leaf's element id, and the first element stored for an id
		    		    // is kept.
		    		    // A repeated element id keeps the first element stored for it.
		    		    if(!resultMap.containsKey(xmlElementID))
		    		    	resultMap.put(xmlElementID, pathElement);
		    		}	
					
				}
		    }
		    else
		    	System.out.println("Query "+9+" Result: No matched records");
	
	}
	// Printed once every path has been searched; the heading appears even when the map is empty,
	// after any no-match lines.
	Iterator iterator = resultMap.keySet().iterator();
	
	System.out.println("\nQuery 9 Results:");
	while(iterator.hasNext())
	{
		PathIndexElement pathIndexElement = (PathIndexElement)resultMap.get(iterator.next());
		System.out.println("NodeId = "+pathIndexElement.getNodeId()+" Value = "+pathIndexElement.getValue());
	}

}

/**
 * Range query with AL slots 2 and 3 both set to one instant and LD slots 2 and 3 set to -5, all
 * other slots staying open. Matches are collected by element id and printed at the end.
 * With respect to the schema specified earlier, the query pattern Q11-S1E4-B2V1
 * represents a query that retrieves temporal version of the given node for the
 * time instant.
 * Range query on the white-cell path where only the TT pair differs from the open default.
 * Hits are keyed by element id.
 *
 * @param fromRoot
 */
public void executeQuery10(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query10 ="patient/surgery/preoperativePeriod/labResults/wbc";
	
	setQuery(query10);
	
	// TT Time Interval
	Calendar startTT = new GregorianCalendar(2006,9,12, 18,32);
	
	long[] searchMrbLD = new long[8]; 
	long[] searchMrbAL = new long[8]; 

	for(int i=0; i< searchMrbAL.length;i++)
	{
		searchMrbAL[i] = getOpenBound(i);
		searchMrbLD[i] = getOpenBound(i);
	}

	
	// In AL both ends of the TT pair are the same instant, so that pair is a single point.
	searchMrbAL[2] = startTT.getTime().getTime();
	searchMrbAL[3] = startTT.getTime().getTime();
	
	// In LD both ends of the TT pair are -5.
	searchMrbLD[2] = -5;
	searchMrbLD[3] = -5;
	
	// The AR index takes a single box, open but for TT from that instant on.
	// Queries a single instant: only slot 2, the transaction-time start, is set, and slot 3
	// keeps its -1 like every other unset slot.
	long[] searchMrb = {-1, -1, startTT.getTime().getTime(), -1, -1, -1, -1, -1};
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
   
    
    for(int j=0;j<size;j++)
	{
    	
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
    	// Make sure the index structure is constructed previously and stored under the
    	// indices directory
    	Object tar = schema.getTARIndexMap().get(path);
    	
    	
	    if(tar == null )
	    {
	    	return ;
	    }
	    
	    predicate = predicate.replace("\"" , "");
	    predicate = predicate.replace("'" , "");
		
	   
	    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrb) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
		   
	    if(resultList.size() >0)
	    {
	    	
			for(int i=0;i<resultList.size();i++)
			{
				String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
				
				for(int k=0;k<xmlElementIDs.length;k++)
	    		{
	    			String xmlElementID = xmlElementIDs[k];
	    			
	    			// Retrieve value from the corresponding path index
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
	    		    	// load path index from disk
	    		    	schema.loadPathIndexToMemory(path);
	    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    		    }
	    		    if(pathIndex == null )
	    		    {
	    		    	return ;
	    		    }
	    		    
	    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
	    		    
	    		    // A repeated id replaces the earlier entry with the same lookup result, so the
	    		    // map holds one entry per id.
	    		    // put replaces any earlier element for a repeated id, unlike pattern 9's
	    		    // containsKey guard. Either way the map keeps one entry per element id.
	    		    // There is no containsKey check. A repeated id replaces its entry with the
	    		    // element fetched for it, so the map still holds one entry per id.
	    		    resultMap.put(xmlElementID, pathElement);
	    		  
	    		}	
				
			}
	    }
	    else
	    	System.out.println("Query "+10+" Result: No matched records");

	}
	
	Iterator iterator = resultMap.keySet().iterator();
	System.out.println("\nQuery 10 Results:");
	while(iterator.hasNext())
	{
		PathIndexElement pathIndexElement = (PathIndexElement)resultMap.get(iterator.next());
		System.out.println("NodeId = "+pathIndexElement.getNodeId()+" Value = "+pathIndexElement.getValue());
	}
	

}

/**
 * Range query in which LD slots 2 and 3 are both one instant, while AL is open in slot 2 and
 * has that instant in slot 3. Results are collected per element id and printed after the loop.
 * With respect to the schema specified earlier, the query pattern Q11-S1E4-B3V1
 * represents a query that retrieves latest recorded and transaction stamped
 * version of the given node.
 * Range query on the white-cell path, pinned to one TT instant. Hits are collected by element
 * id and printed after the scan.
 *
 * @param fromRoot
 */
public void executeQuery11(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query11 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query11);
	
	// TT Time Interval
	Calendar TT = new GregorianCalendar(2006,9,16, 19,31);
	
	long[] searchMrbLD = new long[8];
	long[] searchMrbAL = new long[8];
	for(int i=0; i< searchMrbAL.length;i++)
	{
		searchMrbAL[i] = getOpenBound(i);
		searchMrbLD[i] = getOpenBound(i);
	}

	
	searchMrbAL[2] = getOpenBound(2);
	searchMrbAL[3] = TT.getTime().getTime();

	
	// The transaction-time pair gets the same instant for start and end, a zero-width interval
	// in slots 2 and 3. The rest of the flow mirrors pattern 10.
	searchMrbLD[2] = TT.getTime().getTime();
	searchMrbLD[3] = TT.getTime().getTime();
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
    for(int j=0;j<size;j++)
	{
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
    	// Make sure the index structure is constructed previously and stored under the
    	// indices directory
    	Object tar = schema.getTARIndexMap().get(path);
    	
    	
	    if(tar == null )
	    {
	    	return ;
	    }
	    predicate = predicate.replace("\"" , "");
	    predicate = predicate.replace("'" , "");
	    
	    List resultList = isAR ? multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.rangeQueryWtihMBR(path,"Leaf", searchMrbLD, searchMrbAL);
		    
	    if(resultList.size() >0)
	    {
	    	
			for(int i=0;i<resultList.size();i++)
			{
				String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
				
				for(int k=0;k<xmlElementIDs.length;k++)
	    		{
	    			String xmlElementID = xmlElementIDs[k];
	    			
	    			// Retrieve value from the corresponding path index
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
	    		    	// load path index from disk
	    		    	schema.loadPathIndexToMemory(path);
	    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    		    }
	    		    if(pathIndex == null )
	    		    {
	    		    	return ;
	    		    }
	    		   
	    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
	    		    
	    		    // A repeated id overwrites its own entry, leaving one line per element.
	    		    resultMap.put(xmlElementID, pathElement);
	    		    
	    		}	
				
			}
	    }
	    else
	    	System.out.println("Query "+11+" Result: No matched records");
	}
	
	Iterator iter = resultMap.keySet().iterator();
	
	System.out.println("\nQuery 11 Results:");
	while(iter.hasNext())
	{
		PathIndexElement pathIndexElement = (PathIndexElement)resultMap.get(iter.next());
		System.out.println("NodeId = "+pathIndexElement.getNodeId()+" Value = "+pathIndexElement.getValue());
	}
	

}

/**
 * Match query in which every AL slot is -5 and LD stays open except in slot 3, which is set to one
 * instant. Results go through the same id-keyed map as in queries 9 to 11.
 * With respect to the schema specified earlier, the query pattern Q12-S1E4-B3V1
 * represents a query that retrieves history of the given node.
 *
 * @param fromRoot
 */
public void executeQuery12(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query12 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query12);
	
	// TT Time Interval
	Calendar TT = new GregorianCalendar(2006,9,16, 19,30);
	
	long[] searchMrbLD = new long[8];
	long[] searchMrbAL = new long[8];
	for(int i=0; i< searchMrbAL.length;i++)
	{
		// AL is filled with -5 and LD left open in the same loop, and only LD is overwritten
		// afterwards.
		// Every AL slot gets -5, both even and odd. LD gets the usual open bounds.
		searchMrbAL[i] = -5;
		searchMrbLD[i] = getOpenBound(i);
	}

	
	// From
	searchMrbLD[2] = getOpenBound(2);
	// To
	searchMrbLD[3] = TT.getTime().getTime();
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
  
    for(int j=0;j<size;j++)
	{
    	
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
    	// Make sure the index structure is constructed previously and stored under the
    	// indices directory
    	Object tar = schema.getTARIndexMap().get(path);
    	
    	 
	    if(tar == null )
	    {
	    	return ;
	    }
	    
	    predicate = predicate.replace("\"" , "");
	    predicate = predicate.replace("'" , "");
	    
	    // Uses the match query, like query 6, with the same argument order.
	    List resultList = isAR ? multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD, searchMrbAL);
		    
	    if(resultList.size() >0)
	    {
	    	
			for(int i=0;i<resultList.size();i++)
			{
				String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
				
				for(int k=0;k<xmlElementIDs.length;k++)
	    		{
	    			String xmlElementID = xmlElementIDs[k];
	    			
	    			// Retrieve value from the corresponding path index
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
	    		    	// load path index from disk
	    		    	schema.loadPathIndexToMemory(path);
	    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    		    }
	    		    if(pathIndex == null )
	    		    {
	    		    	return ;
	    		    }
	    		   
	    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
	    		    
	    		    // Entries are keyed by element id, so each element appears once in the output.
	    		    resultMap.put(xmlElementID, pathElement);
	    		     
	    		}	
				
			}
	    }
	    else
	    	System.out.println("Query "+12+" Result: No matched records");
	}
	
	Iterator iterator = resultMap.keySet().iterator();
	
	System.out.println("\nQuery 12 Results:");
	while(iterator.hasNext())
	{
		PathIndexElement pathIndexElement = (PathIndexElement)resultMap.get(iterator.next());
		System.out.println("NodeId = "+pathIndexElement.getNodeId()+" Value = "+pathIndexElement.getValue());
	}
	

}

	/**
	 * Loads the default schema data into the store of the kind named by the first argument (TAR,
	 * AR or DoubleR; TAR when none is given), then runs query types 1 to 12 once each in order;
	 * query 13 is not run here. The returned timings are discarded, while executeQuery still
	 * prints its label line.
	 * Main method of the class . this method executes queries 1 to 12 in
	 * sequence.
	 * Loads the store with its default schema, builds the engine and runs queries 1 to 12 once
	 * each. Query 13 is not run here, and the returned times are discarded.
	 */
	public static void main(String[] args) throws Exception
	{
		String kind = args.length>0 ? args[0] : "TAR";
		// Create query engine
		TXML txml = kind.equals("AR") ? new TXML_AR() : kind.equals("DoubleR") ? new TXML_DoubleR() : new TXML();
		// The schema has to be loaded before the constructor runs, because the constructor reads
		// every index handle from it.
		txml.loadTXML4DefaultSchema();
		
		QueryEvaluation qe = new QueryEvaluation(txml);
		qe.executeQuery(QType1);
		qe.executeQuery(QType2);
		qe.executeQuery(QType3);
		qe.executeQuery(QType4);
		qe.executeQuery(QType5);
		qe.executeQuery(QType6);
		qe.executeQuery(QType7);
		qe.executeQuery(QType8);
		qe.executeQuery(QType9);
		qe.executeQuery(QType10);
		qe.executeQuery(QType11);
		qe.executeQuery(QType12);
	}
	
	/**
	 * Runs query 13 ten times, sums the returned durations as doubles and divides by ten; if every
	 * run returns zero, the mean stays zero. Closes the address table file afterwards.
	 * Runs query 13 ten times and prints the average of the returned times. It then closes the
	 * address table file, once all runs are finished.
	 */
	public void runTests2() throws Exception
	{
		int choice = QType13;
		double mean =0;
		int loopCount =10;
		for(int i=0; i<loopCount;i++) // average
		{
			// Each call returns whatever executeQuery computes for that run. An unknown number
			// would add -1.
			mean += executeQuery(choice);
		}
		// The division is skipped when every run returned 0, in which case the mean stays 0.
		if(mean!=0)
			mean = mean / loopCount;
		 
		System.out.println("mean for the query type: = "+choice+" --> "+mean);
		// Closed only after the loop, because each run may still use the file.
		addressTableFile.close();
	}
	
	/**
	 * Runs query 3 eleven times and leaves the first timing out of the sum, then divides the sum
	 * by the ten runs counted and closes the address table file.
	 * Runs pattern 3 eleven times and discards the first timing. The other ten are averaged as a
	 * double; for example 120 ms over runs 2 to 11 gives 12.0.
	 */
	public void runTests3() throws Exception
	{
		int choice = QType3;
		double mean = 0;
		long temp = 0;
		int loopCount =11;
		for(int i=0; i<loopCount;i++) // average
		{
			
			temp =  executeQuery(choice);
			// the first run is a warm-up and is not counted
			if(i!=0) // the first run is not counted
				mean += temp;
		
		}
		if(mean!=0)
			mean = mean / (loopCount - 1);
		System.out.println("mean for the query type: = "+choice+" --> "+mean);
		addressTableFile.close();
	}
	
	/**
	 * A single timed run of query 5 using long arithmetic; with loopCount 1 the mean equals that
	 * run's duration.
	 */
	public void runTests() throws Exception
	{
		int choice = QType5;
		// Long division truncates, so with more runs a sum of 25 over 2 runs would give a mean of
		// 12.
		long mean =0 ;

		int loopCount = 1;
		for(int i=0; i<loopCount;i++)
		{
			mean +=  executeQuery(choice);
		}
		if(mean!=0)
			mean = mean / loopCount;
	 
		 
		System.out.println("mean for the query type: = "+choice+" --> "+mean);
		// Closes the address table file after the timed run; queries 1 to 4 update its header
		// during their runs.
		addressTableFile.close();
	}
}
