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
 */
public class QueryEvaluation 
{

	/**
	 * Current XPath text; each executeQueryN sets it before calling retrievePath, which reads this
	 * field rather than taking the text as an argument, so the two calls must stay in that order.
	 */
	private String query;
	private Schema schema;
	private TXML txml;
	
	
	/**
	 * Join index cached from the schema at construction; the join-based queries look up ancestor
	 * node ids here to reach elements on sibling paths under the same ancestor.
	 */
	private JoinIndex joinIndex;
	/**
	 * Shared disk address table file; queries write its header back with updateHeader, and the
	 * runTests methods close it once their timing loop ends, so they should be the last calls made
	 * on this instance.
	 */
	private AddressTableFile addressTableFile;
	
	/**
	 * Built over the same schema; serves the box-shaped range and match searches of queries 4 and
	 * 6 to 12.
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
	 */
	private XMLTreeWriter xtr;
	
	private List queryList;
	
	/**
	 * Wall-clock bounds of the latest executeQuery call; both are overwritten on every call, so
	 * overlapping calls on one instance would mix their timings.
	 */
	private long startTime;
	private long finishTime;
	
	
	/**
	 * Query type codes accepted by executeQuery; each value selects the executeQueryN method with
	 * the same number.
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
	 */
	public JoinIndex getJoinIndex() 
	{
		return joinIndex;
	}

	/**
	 * Order matters here: the schema must be read first, because the join index, address table
	 * file and multidimensional indexes are all drawn from it.
	 */
	public QueryEvaluation(TXML txml) throws FileNotFoundException
	{
		this.txml = txml;
		schema = txml.getSchema();
		joinIndex = schema.getJoinIndex();
		addressTableFile = schema.getAddressTableFile();
		xtr = txml.getXmlTreeWriter();
		// A new empty tree bound to this schema replaces the one held by the writer's utilities,
		// so disk reads made during queries resolve against this schema.
		XMLTree xmlTree = new XMLTree();
		xmlTree.setSchema(schema);
		xtr.xmlTreeUtils.setXmlTree(xmlTree);
		// Created last, once the schema field is set, because its constructor takes that schema.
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
	 */
	public void setQuery(String query) 
	{
		this.query = query;
	}


	public List getQueryList() 
	{
		return queryList;
	}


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
	 */
	public Vector retrievePath(boolean fromRoot,String predicate)
	{
		LocationPath queryExp = (LocationPath)parseQuery(getQuery());
		ArrayList steps = queryExp.getSteps();
		
		// Trace with fromRoot true and two steps patient and surgery on an axis other than 5: the
		// string grows to ".patient.surgery". With fromRoot false it starts as "*" and becomes
		// "*.patient.surgery".
		String queryStr = "";
		if(!fromRoot)
			queryStr="*" ;
		for (int i = 0; i < steps.size(); i++)
		{
			Step step = (Step)steps.get(i);
				
			// A step with axis code 5 adds a wildcard instead of its node test. It adds ".*" after
			// earlier text, or a bare "*" when the string is still empty and the search is not
			// rooted. When the string is empty and the search is rooted, nothing is added.
			if (step.getAxis() == 5)
			{
				if(queryStr.length()!=0)
					queryStr+=".*";
				else if(queryStr.length()==0 && !fromRoot)
					queryStr+="*";
			}
			else
			{
				queryStr+="."+step.getNodeTest();
		    }
			// The last predicate of the last step that has one wins; each predicate must be a
			// filter expression whose primary is a literal, or the casts fail.
			for(int k =0;k<step.getPredicatesCount();k++)
			{
				FilterExpr stepPredicate = (FilterExpr)step.getPredicate(k);
				Literal primary = (Literal)stepPredicate.getPrimary();
				predicate=primary.getValue();
			}
		}
		// The returned paths use dots as separators, which callers swap for slashes to form index
		// keys.
		Path path = new Path(queryStr);
		Vector paths = schema.searchPath(path);
		return paths;
	}
	
	
	/**
	 * Dispatches on the type code, brackets the chosen query with System.currentTimeMillis
	 * readings and returns the duration that Utils4TXML computes from the two stamps. The label is
	 * printed before the value is returned, so callers that print the number place it after the
	 * label. An unknown code prints a message and yields -1.
	 */
	public long executeQuery(int queryType) throws Exception
	{
		switch(queryType)
		{
			case QType1:
				// The measured time includes any index loading from disk, since the query methods
				// load path and MBR indexes lazily on first use.
				startTime = System.currentTimeMillis();
				executeQuery1(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 1 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType2:
				startTime = System.currentTimeMillis();
				executeQuery2(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 2 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType3:
				startTime = System.currentTimeMillis();
				executeQuery3(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 3 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType4:
				startTime = System.currentTimeMillis();
				executeQuery4(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 4 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType5:
				startTime = System.currentTimeMillis();
				executeQuery5(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 5 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType6:
				startTime = System.currentTimeMillis();
				executeQuery6(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 6 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType7:
				startTime = System.currentTimeMillis();
				executeQuery7(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 7 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType8:
				startTime = System.currentTimeMillis();
				executeQuery8(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 8 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType9:
				startTime = System.currentTimeMillis();
				executeQuery9(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 9 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType10:
				startTime = System.currentTimeMillis();
				executeQuery10(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 10 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType11:
				startTime = System.currentTimeMillis();
				executeQuery11(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 11 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType12:
				startTime = System.currentTimeMillis();
				executeQuery12(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 12 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
			case QType13:
				startTime = System.currentTimeMillis();
				executeQuery13(true);
				finishTime = System.currentTimeMillis();
				System.out.println("Execution time of the query 13 (milliseconds) : ");
				return Utils4TXML.SINGLETON.getQueryExecutionTime(startTime, finishTime);
				
				
			// Falls through to the -1 return below; every valid case returns from inside the
			// switch.
			default: System.out.println("Invalid query Type");
		}
		return -1;
	}

	/**
	 * Runs the XPath parser over the pattern and returns the expression tree. On a ParseException
	 * it prints the stack trace and a message and returns null instead of throwing, so callers
	 * must cope with a null result.
	 */
	public Expr parseQuery(String pattern) 
	{
		Reader stream = new StringReader(pattern);
		XPathParser xpp = new XPathParser(stream);
		// Tracing is switched off so a successful parse prints nothing.
		xpp.disable_tracing();
		
		try
		{
			Expr expr = xpp.XPath();
			return expr;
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
		for(int k=0;k<sortedLinList.myCount;k++)
			xmlElementIDs[k] = ((Data)sortedLinList.get(k)).getXmlElement();
		return xmlElementIDs;
	}
	/**
	 * Finds patient id elements equal to the literal, climbs to each one's intraoperativePeriod
	 * ancestor through its ancestor map, and reads the surgeon-name elements under that ancestor
	 * from the join index. Prints each match and its surgeon values, and stops at the first schema
	 * path that has no path index.
	 */
	public void executeQuery1(boolean fromRoot) throws Exception
	{
		String predicate = "";
		String query1	= "patient/surgery/intraoperativePeriod/patientInformation/id['patient_1_1']";
		String resultPath="patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName";
		
	    setQuery(query1);
	    // The literal is set here by hand, because retrievePath reads it from the query text but
	    // does not hand it back.
	    predicate = "patient_1_1";
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	// Schema paths come back dotted, while the in-memory index map is keyed by the slash
	    	// form.
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    // Lazy load: only a miss triggers a disk load, after which the map is read again. If
		    // the index is still absent the whole query returns, which skips the remaining paths
		    // and the header update at the end.
		    if(pathIndex == null)
		    {
		    	schema.loadPathIndexToMemory(path);
		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    }
		    if(pathIndex == null )
		    {
		    	return;
		    }
		    // Quotes are stripped so the value matches stored values; a value without quotes
		    // passes through unchanged.
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		    
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if(pathIndexElements!=null)
			{
				for(Enumeration e = pathIndexElements.elements();e.hasMoreElements();)
				{
					PathIndexElement pathIndexElement = (PathIndexElement)e.nextElement();
					System.out.println("\nQuery 1 Result\n"+": Patient Name ID= "+pathIndexElement.getNodeId()+ " Patient Name= "+pathIndexElement.getValue());
					// The ancestor map is keyed by schema element objects, so the schema's element
					// for this name serves as the key; a match with no such ancestor is skipped.
					Object ancestor  = schema.getSchemaElementsByName().get("intraoperativePeriod");
					if(pathIndexElement.getLhm().containsKey(ancestor))
					{
						// Join-index node ids are docId + "_" + the ancestor's local id; for
						// example, doc 3 with ancestor id 17 gives "3_17".
						String parentId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(ancestor);
						Vector joinElementVector = schema.getJoinIndex().getElementsWithNodeId(parentId);
						// Only the first join entry for the id is used, and the code requires at
						// least one entry to exist.
						JoinIndexElement parentElement = (JoinIndexElement)joinElementVector.get(0);
						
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
	    addressTableFile.updateHeader();
	}
	/**
	 * Looks up surgeon-name elements equal to the literal in the path index and prints each one's
	 * node id and value, with no join step. A null lookup prints a no-match line for that path,
	 * and this query never calls updateHeader.
	 */
	public void executeQuery13(boolean fromRoot) throws Exception
	{
		String predicate = "";
		String query1	= "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName['Doctor_A_0']";
		
	    setQuery(query1);
	    predicate = "Doctor_A_0";
	    Vector pathVector = retrievePath(fromRoot,predicate);
	    int size = pathVector.size();
	    for(int j=0;j<size;j++)
		{
	    	String path = pathVector.elementAt(j).toString();
	    	path = path.replace(".", "/");
	    	
	    	PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	
		    if(pathIndex == null)
		    {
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
	 */
	public void executeQuery2(boolean fromRoot) throws Exception
	{
		String predicate = "FENTANYL";
		
		String query2 ="patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/UrineOutput/urineOutputTypeAmount";
		
		// The join index stores child path instances under schema path ids, so the joined path is
		// turned into its id once, before the loop.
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
					String ancestorNodeId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"));
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					// A null vector means the ancestor has no join entry, and that match is then
					// skipped.
					if(joinEl!=null)
					{
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						// Ancestors that hold no instances of the joined path are skipped.
						if(pathIndexInstancesHashMap.containsKey(joinPathId))
						{
							Vector pathInstance = (Vector)pathIndexInstancesHashMap.get(joinPathId);
							for(Enumeration pathInstanceEnum = pathInstance.elements();pathInstanceEnum.hasMoreElements();)
							{
								PathIndexElement result = (PathIndexElement)pathInstanceEnum.nextElement();
								System.out.println("Urine Outputs = "+result.getValue()+" elements: "+ result.getNodeId());
							}
						}
					}
				}
			}
	     
		}
	    addressTableFile.updateHeader();
	}
	/**
	 * Joins drug-name matches to their CaseData ancestor and collects the estimated-blood-loss
	 * elements recorded there. For every time stamp of each such element it reads the time element
	 * from disk and prints its VT low and high values.
	 */
	public void executeQuery3(boolean fromRoot) throws Exception
	{
		String predicate = "FENTANYL_1";
		
		String query3 ="patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL_1']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/EstimatedBloodLoss/EstimatedBloodLossAmount";
		
		// The path id comes from the schema's path-id map rather than from the static helper used
		// in query 2.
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
					
					String ancestorNodeId = pathIndexElement.getDocId() + "_"+pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"));
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					if(joinEl!=null)
					{
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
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
								String[] timeStamps = result.getTimeStamps();
								for(int i=0;i<timeStamps.length;i++)
								{
									if(timeStamps[i]==null||timeStamps[i].equals("null"))
										break;
									String timeStamp = timeStamps[i];
			
									// Retrieve address table from disk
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
	 */
	public void executeQuery4(boolean fromRoot) throws Exception
	{
		String predicate = "";
		String query4	= "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugAmount";
		
		// GregorianCalendar months are zero-based, so the month argument is one less than the
		// calendar month; the two bounds differ only by one hour.
		Calendar start = new GregorianCalendar(2006,9,12,18,35);
		Calendar finish = new GregorianCalendar(2006,9,12,19,35);
		
		// Both arrays hold four pairs of slots: 0-1, 2-3, 4-5 and 6-7. Each query fills every slot
		// with its open bound and then overwrites only the pairs it constrains; LD and AL go to the
		// search as separate arguments.
		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}
			
		// Epoch milliseconds are taken through Calendar, then Date, then long; here LD and AL
		// receive the same bounds in slots 0 and 1.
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
	    	Object tar = schema.getTARIndexMap().get(path);
	    	
		    if(tar == null )
		    {
		    	return ;
		    }
		    predicate = predicate.replace("\"" , "");
		    predicate = predicate.replace("'" , "");
		
		    // Returns a list of SortedLinList results; each entry holds a Data item naming the id
		    // of one matching XML element. The AR index takes a single box, the LD one.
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
			    			AddressTable address = addressTableFile.getAddressTable(xmlElementID.split("_")[1],xmlElementID.split("_")[0],addressTableFile);
			    			// The header is written after every lookup here, as well as once more
			    			// at the end.
			    			addressTableFile.updateHeader();
			    			if(address!=null)
			    			{
			    				// Get disk address of the element
								long locationStart = address.getLocationStart();
							
								// Reads the element at its stored offset and prints its value with
								// its tree and node labels.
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
	 */
	public void executeQuery5(boolean fromRoot) throws Exception
	{
		String predicate = "41";
		
		String query5 ="patient/surgery/intraoperativePeriod/CaseData/Temperature/TemperatureAmount";
	    
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
		String resultPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
	    
		// The join path and the result path are the same, so the joined tidal instance and the
		// printed tidal amounts come from one path.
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
					Map mbrMap = new HashMap();
		    		// Each MBR id has the form "tarPath=mbrId", and entries after the first null
		    		// or "null" are ignored.
		    		String[] mbrIds = pathIndexElement.getMbrId();
					for(int i=0; i<mbrIds.length;i++)
					{
						String mbrId =  mbrIds[i];
						if(mbrId==null||mbrId.equals("null"))
							break;
						String[] mbrStr = mbrId.split("=");
						
						// The MBR index map is keyed by the part before '=' and is loaded from
						// disk on a miss, the same way path indexes are.
						MBRIndex mbrIndex = (MBRIndex)schema.getMbrIndicesInMemory().get(mbrStr[0]);
						
					    if(mbrIndex== null)
					    {
					    	schema.loadMbrIndexToMemory(mbrStr[0]);
					    	mbrIndex = (MBRIndex)schema.getMbrIndicesInMemory().get(mbrStr[0]);
					    }
					    
					   // The map key keeps the whole "tarPath=mbrId" string, so an MBR listed
					   // twice is stored once.
					   mbrMap.put(mbrId, mbrIndex.getMbrElementWithTarPathAndMbrId(mbrStr[1]));
					}
					
					Object ancestor  = schema.getSchemaElementsByName().get("CaseData");
					Object ancestor2  = schema.getSchemaElementsByName().get("Tidal");
					// getAncestorFullID builds the ancestor's full node id from the string form of
					// the schema element, and that id keys the join index.
					String ancestorNodeId = pathIndexElement.getAncestorFullID(ancestor.toString()); 
					
					
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					
					if(joinEl!=null)
					{
						JoinIndexElement joinIndexElement = (JoinIndexElement)joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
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
									if(mbrElement.getOverlappedMbrsString().indexOf(",")>0)
									{
										String[] overlappedMbrs = mbrElement.getStrOverlappedMbrs().split(",");
										for(int i=0;i<overlappedMbrs.length;i++)
										{
											String overlappedMbr = overlappedMbrs[i];	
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
													String drugID =result.getAncestorFullID(ancestor2.toString());
													JoinIndexElement drug =(JoinIndexElement) schema
															.getJoinIndex().getElementsWithNodeId(
																	drugID).get(
																	0);
													List drugNames  = drug.getPathElements(resultPath);
												
													for(int l=0; l<drugNames.size();l++)
													{
														PathIndexElement drugName = (PathIndexElement)drugNames.get(l);
														for(int t=0; t<drugName.getMbrId().length;t++)
														{
															// Only amounts sharing the matching MBR id are
															// printed, so a Tidal group with several amounts
															// prints just those in the overlapping MBR.
															if(drugName.getMbrId()[t]==null||drugName.getMbrId()[t].equals("null"))
																break;
															else if(drugName.getMbrId()[t].equals(joinMbrId))
															{
																System.out.println("tidal amount = "+drugName.getNodeId()+"-"+drugName.getValue());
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
	 */
	public void executeQuery6(boolean fromRoot) throws Exception
	{
		String predicate = "";
		
		String query6 ="patient/surgery/preoperativePeriod/labResults/wbc";
	    
		setQuery(query6);
		
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,12,20,30);
		
		Calendar startAT = new GregorianCalendar(2006,9,12,17,0);
		Calendar finishAT = new GregorianCalendar(2006,9,12,18,20);
		
		long[] searchMrbLD = new long[8];
		long[] searchMrbAL = new long[8];
		for(int i=0; i< searchMrbAL.length;i++)
		{
			searchMrbAL[i] = getOpenBound(i);
			searchMrbLD[i] = getOpenBound(i);
		}
			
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
		    Map resultMap = new HashMap();
		    
		    int size = pathVector.size();
		    for(int j=0;j<size;j++)
			{
		    	String path = pathVector.elementAt(j).toString();
		    	path = path.replace(".", "/");
		    	
		    	Object tar = schema.getTARIndexMap().get(path);
		    	
		    	
			    if(tar == null )
			    {
			    	return ;
			    }
			    predicate = predicate.replace("\"" , "");
			    predicate = predicate.replace("'" , "");
			
			    // Uses matchQueryWithMBR instead of the range search of query 4; both take the
			    // path, the "Leaf" level and the two arrays in the same order.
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
				    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
				    	    	
				    		    if(pathIndex == null)
				    		    {
				    		    	schema.loadPathIndexToMemory(path);
				    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
				    		    }
				    		    if(pathIndex == null )
				    		    {
				    		    	return ;
				    		    }
				    		   
				    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
				    		    // Keyed by node id, so an element reported by several leaf lists
				    		    // or paths is printed once; printing follows HashMap order, not
				    		    // result order.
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
		Iterator iterator = resultMap.keySet().iterator();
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
	 */
	public void executeQuery7(boolean fromRoot) throws Exception
	{
		String predicate = "";
		
		String query7 ="patient/surgery/preoperativePeriod/labResults/wbc";
	    
		setQuery(query7);
		
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,15,21,30);
		
		Calendar startTT = new GregorianCalendar(2006,9,12, 18,10);
		Calendar finishTT = new GregorianCalendar(2006,9,15, 18,25);
		
		Calendar startAT = new GregorianCalendar(2006,9,12, 17,0);
		Calendar finishAT = new GregorianCalendar(2006,9,15, 18,15);
		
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
						// The heading is printed once per result list, so several lists produce
						// several headings.
						System.out.println("\nQuery 7 Results:");
						for(int k=0;k<xmlElementIDs.length;k++)
			    		{
			    			String xmlElementID = xmlElementIDs[k];
			    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    	    	
			    		    if(pathIndex == null)
			    		    {
			    		    	schema.loadPathIndexToMemory(path);
			    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
			    		    }
			    		    if(pathIndex == null )
			    		    {
			    		    	return ;
			    		    }
			    		   
			    		    // Resolves the leaf's element id to its path index element to obtain
			    		    // the value and node id; the element must exist in the index.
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
 */
public void executeQuery8(boolean fromRoot) throws Exception
	{
		String predicate = "";
		
		String query8 ="patient/surgery/intraoperativePeriod/CaseData/GasesAndAgents/Gase/GaseTypeAmount";
	    
		setQuery(query8);
		
		Calendar startVT = new GregorianCalendar(2006,9,12,16,0);
		Calendar finishVT = new GregorianCalendar(2006,9,16,21,30);
		
		Calendar startTT = new GregorianCalendar(2006,9,12, 18,10);
		Calendar finishTT = new GregorianCalendar(2006,9,16, 18,45);
		
		Calendar startET = new GregorianCalendar(2006,9,12,18,43);
		Calendar finishET = new GregorianCalendar(2006,9,12,18,47);
		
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
			    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
		    	    	
			    		    if(pathIndex == null)
			    		    {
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
 */
public void executeQuery9(boolean fromRoot) throws Exception
{
	String predicate = "";
	
	String query9 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query9);
	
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
		    			
		    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    	    	
		    		    if(pathIndex == null)
		    		    {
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
 */
public void executeQuery10(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query10 ="patient/surgery/preoperativePeriod/labResults/wbc";
	
	setQuery(query10);
	
	Calendar startTT = new GregorianCalendar(2006,9,12, 18,32);
	
	long[] searchMrbLD = new long[8]; 
	long[] searchMrbAL = new long[8]; 

	for(int i=0; i< searchMrbAL.length;i++)
	{
		searchMrbAL[i] = getOpenBound(i);
		searchMrbLD[i] = getOpenBound(i);
	}

	
	searchMrbAL[2] = startTT.getTime().getTime();
	searchMrbAL[3] = startTT.getTime().getTime();
	
	searchMrbLD[2] = -5;
	searchMrbLD[3] = -5;
	
	// The AR index takes a single box, open but for TT from that instant on.
	long[] searchMrb = {-1, -1, startTT.getTime().getTime(), -1, -1, -1, -1, -1};
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
   
    
    for(int j=0;j<size;j++)
	{
    	
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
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
	    			
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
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
 */
public void executeQuery11(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query9 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query9);
	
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

	
	searchMrbLD[2] = TT.getTime().getTime();
	searchMrbLD[3] = TT.getTime().getTime();
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
    for(int j=0;j<size;j++)
	{
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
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
	    			
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
	    		    	schema.loadPathIndexToMemory(path);
	    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    		    }
	    		    if(pathIndex == null )
	    		    {
	    		    	return ;
	    		    }
	    		   
	    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
	    		    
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
 */
public void executeQuery12(boolean fromRoot) throws Exception
{
	String predicate = "";
	String query9 ="patient/surgery/preoperativePeriod/labResults/wbc";
    
	setQuery(query9);
	
	Calendar TT = new GregorianCalendar(2006,9,16, 19,30);
	
	long[] searchMrbLD = new long[8];
	long[] searchMrbAL = new long[8];
	for(int i=0; i< searchMrbAL.length;i++)
	{
		// AL is filled with -5 and LD left open in the same loop, and only LD is overwritten
		// afterwards.
		searchMrbAL[i] = -5;
		searchMrbLD[i] = getOpenBound(i);
	}

	
	searchMrbLD[2] = getOpenBound(2);
	searchMrbLD[3] = TT.getTime().getTime();
	
	Map resultMap = new HashMap();
	
	Vector pathVector = retrievePath(fromRoot,predicate);
    int size = pathVector.size();
  
    for(int j=0;j<size;j++)
	{
    	
    	String path = pathVector.elementAt(j).toString();
    	path = path.replace(".", "/");
    	
    	Object tar = schema.getTARIndexMap().get(path);
    	
    	 
	    if(tar == null )
	    {
	    	return ;
	    }
	    
	    predicate = predicate.replace("\"" , "");
	    predicate = predicate.replace("'" , "");
	    
	    List resultList = isAR ? multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD) : multiDimensionalIndexes.matchQueryWithMBR(path,"Leaf", searchMrbLD, searchMrbAL);
		    
	    if(resultList.size() >0)
	    {
	    	
			for(int i=0;i<resultList.size();i++)
			{
				String[] xmlElementIDs = getXmlElementIDs(resultList.get(i));
				
				for(int k=0;k<xmlElementIDs.length;k++)
	    		{
	    			String xmlElementID = xmlElementIDs[k];
	    			
	    			PathIndex pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
    	    	
	    		    if(pathIndex == null)
	    		    {
	    		    	schema.loadPathIndexToMemory(path);
	    		    	pathIndex = (PathIndex)schema.getPathIndicesInMemory().get(path);
	    		    }
	    		    if(pathIndex == null )
	    		    {
	    		    	return ;
	    		    }
	    		   
	    		    PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
	    		    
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
	 */
	public static void main(String[] args) throws Exception
	{
		String kind = args.length>0 ? args[0] : "TAR";
		TXML txml = kind.equals("AR") ? new TXML_AR() : kind.equals("DoubleR") ? new TXML_DoubleR() : new TXML();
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
	 */
	public void runTests2() throws Exception
	{
		int choice = 13;
		double mean =0;
		int loopCount =10;
		for(int i=0; i<loopCount;i++) // average
		{
			mean += (double)executeQuery(choice);
		}
		if(mean!=0)
			mean = mean / loopCount;
		 
		System.out.println("mean for the query type: = "+choice+" --> "+mean);
		addressTableFile.close();
	}
	
	/**
	 * Runs query 3 eleven times and leaves the first timing out of the sum, then divides the sum
	 * by the ten runs counted and closes the address table file.
	 */
	public void runTests3() throws Exception
	{
		int choice = 3;
		double mean = 0;
		long temp = 0;
		int loopCount =11;
		for(int i=0; i<loopCount;i++) // average
		{
			
			temp =  executeQuery(choice);
			if(i!=0) // the first run is not counted
				mean += (double)temp;
		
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
		int choice = 5;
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
		addressTableFile.close();
	}
}
