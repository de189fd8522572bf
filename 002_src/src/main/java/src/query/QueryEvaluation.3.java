/*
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
import src.indexStructures.DoubleRTree.DoubleRTree;
import src.indexStructures.JoinIndex;
import src.indexStructures.JoinIndexElement;
import src.indexStructures.MBRIndex;
import src.indexStructures.MBRIndexElement;
import src.indexStructures.MultiDimensionalIndexes;
import src.indexStructures.PathIndex;
import src.indexStructures.PathIndexElement;
import src.indexStructures.RStarTree.Data;
import src.indexStructures.RStarTree.SortedLinList;
import src.indexStructures.schema.Schema;
import src.main.TXML_DoubleR;
import src.misc.Path;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;
import src.parser.myParser.XMLTimeRange;
import src.parser.myParser.XMLTree;
import src.parser.myParser.XMLTreeWriter;
import src.storageStructures.AddressTable;
import src.storageStructures.AddressTableFile;


public class QueryEvaluation 
{
  
    /**
     * Written by every executeQueryN through setQuery and read back by retrievePath, so setQuery
     * must run first. It always holds the query that ran last.
     */
    private String query;
    
    /**
     * Every index handle comes from here: path indexes, MBR indexes, the temporal index map, the
     * join index, the address table file and the path-id maps.
     */
    private Schema schema;

    private TXML_DoubleR txml;
    
    /**
     * Copied from the schema at construction. It is looked up with ancestor node ids built as
     * docId_localId, and each hit is a vector whose first element is the join element used.
     */
    private JoinIndex joinIndex;
    
    /**
     * Maps a node key and a document id to a stored location. Queries 1 to 4 call updateHeader on
     * it after their lookups, and the runTests methods close it when they finish.
     */
    private AddressTableFile addressTableFile;

    /**
     * Built from the schema in the constructor. It answers the range and match queries on the
     * temporal indexes with lists of sorted leaf lists.
     */
    private MultiDimensionalIndexes multiDimensionalIndexes;
    
    /**
     * Reads elements and time elements back from disk at locations taken from the address table.
     * It is shared with the loaded store.
     */
    private XMLTreeWriter xtr;
    /**
     * Only reached through its getter and setter. No query reads it.
     */
    private List queryList;
    
    /**
     * Millisecond stamps taken around the last executeQuery call, overwritten on every call.
     */
    private long	startTime;
    private long	finishTime; 
    
    /**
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
     * Used as the upper end of every search-box pair that a query leaves open. It holds
     * milliseconds since the epoch from Date.getTime and is read once, when the object is created.
     */
    private long maxTime = Utils4TXML.SINGLETON.maxDate().getTime();
    

    public JoinIndex getJoinIndex() {
		return joinIndex;
	}

	/**
	 * Takes all index handles from the store passed in, so that store must already hold a schema.
	 * These fields never change after construction.
	 */
	public QueryEvaluation(TXML_DoubleR txml) throws FileNotFoundException 
    {
        // Create query engine
        this.txml 				= txml;
        // The schema is read first because the join index and the address table file below are
        // both fetched from it.
        this.schema 		 	= txml.getSchema();
        this.joinIndex 			= schema.getJoinIndex();
        this.addressTableFile 	= schema.getAddressTableFile();
        this.xtr 				= txml.getXmlTreeWriter();

        // A new tree bound to this schema is handed to the writer's tree utilities before any
        // query reads elements from disk.
        XMLTree xmlTree = new XMLTree();
        xmlTree.setSchema(schema);
        
        xtr.xmlTreeUtils.setXmlTree(xmlTree);

        // Built last, from the schema already stored in the field.
        this.multiDimensionalIndexes = new MultiDimensionalIndexes(this.schema);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List getQueryList() {
        return queryList;
    }

    public void setQueryList(List queryList) {
        this.queryList = queryList;
    }
    
    /**
     * Turns the current query into a dot-separated pattern and returns the schema paths that match
     * it. Each child step adds a dot and its node test, so patient/surgery from the root gives
     * .patient.surgery. With fromRoot false the pattern starts with *, giving *.patient.surgery.
     * Callers call toString on each returned element and swap dots for slashes to get index keys.
     */
    public Vector retrievePath(boolean fromRoot, String predicate)
    {
        // The cast assumes the query parses to a location path. parseQuery returns null on a parse
        // error, and getSteps then throws here.
        LocationPath queryExp = (LocationPath) parseQuery(this.getQuery());
        ArrayList steps = queryExp.getSteps();
        String queryStr = "";

        // A relative search puts * in front, so the first child step becomes *.name instead of
        // .name.
        if (!fromRoot) {
            queryStr = "*";
        }

        for (int i = 0; i < steps.size(); i++) {
            Step step = (Step) steps.get(i);
            // axis 5: descendant step, matched with a wildcard
            if (step.getAxis() == 5) {
                // A descendant step after earlier text appends .* to the pattern. A descendant
                // step at the very start of a from-root search adds nothing, and the next child
                // step then begins the pattern with a dot.
                if (queryStr.length() != 0) {
                    queryStr += ".*";
                } else {
                    if (queryStr.length() == 0 && !fromRoot) {
                        queryStr += "*";
                    }
                }
            } else {
                queryStr += "." + step.getNodeTest();
            }


            // Each step predicate must be a filter expression whose primary is a literal, or the
            // casts throw. The literal value is read into this method's own predicate parameter.
            for (int k = 0; k < step.getPredicatesCount(); k++) {
                FilterExpr stepPredicate = (FilterExpr) step.getPredicate(k);
                Literal primary = (Literal) stepPredicate.getPrimary();
                predicate = primary.getValue();
            }
            
        }

        Path path = new Path(queryStr);
        // The schema may return several paths for one pattern. Every caller loops over all of
        // them.
        Vector paths = schema.searchPath(path);
        
        return paths;
    }


    /**
     * Runs one numbered query with wall-clock timing and always passes fromRoot as true. It
     * returns what Utils4TXML computes from the two stamps. Any number outside 1 to 13 prints a
     * message and returns -1.
     */
    public long executeQuery(int queryType) throws Exception
    {
        switch (queryType) {
            case 1:
            {
            	
            	// The stamps sit directly around the call, so the printing done inside the query
            	// counts toward the measured time.
            	this.startTime = System.currentTimeMillis();
            	executeQuery1(true);
            	this.finishTime = System.currentTimeMillis();
                // The label is printed without a value. The caller gets the time through the
                // return value instead.
                System.out.println("Execution time of the query 1 (milliseconds) : "  );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
        
            case 2:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery2(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 2 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }

            case 3:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery3(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 3 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
    
            case 4:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery4(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 4 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            case 5:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery5(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 5 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            case 6:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery6(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 6 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            case 7:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery7(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 7 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
        
            case 8:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery8(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 8 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            
            
            case 9:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery9(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 9 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            case 10:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery10(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 10 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
            case 11:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery11(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 11 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            
           
            case 12:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery12(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 12 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
           
            case 13:
            {
            	this.startTime = System.currentTimeMillis();
            	executeQuery13(true);
            	this.finishTime = System.currentTimeMillis();
                System.out.println("Execution time of the query 13 (milliseconds) : " );
                return Utils4TXML.SINGLETON.getQueryExecutionTime(this.startTime, this.finishTime);
            }
            // A caller that averages results gets -1 added into its sum for an unknown number.
            default:
                System.out.println("Invalid query Type");
                return -1;
        }
    }
	
    /**
     * Parses an XPath string through the XPath parser, reading from an in-memory reader. On a
     * ParseException it prints the stack trace and a message and returns null, so callers receive
     * null for malformed text.
     */
    public Expr parseQuery(String pattern) 
    {
        Expr expr = null;
        Reader stream = new StringReader(pattern);
        XPathParser xpp = new XPathParser(stream);

        // Tracing is switched off so that a parse writes no trace output.
        xpp.disable_tracing();

        try {
            expr = xpp.XPath();

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("Failed parse.");
        }

        return expr;
    }

    /**
     * Finds the elements on the id path whose value equals the predicate. For each one it climbs
     * to the intraoperativePeriod ancestor and prints the values stored under that ancestor at
     * resultPath, found through the join index.
     */
    public void executeQuery1(boolean fromRoot) throws Exception
    {
        String  predicate 			= "";
        String query1 			= "patient/surgery/intraoperativePeriod/patientInformation/id['patient_1_1']" ;
        String resultPath 	= "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName" ; //For getting Result path elements
        
        
        this.setQuery(query1);
        // The predicate is assigned directly here. The value retrievePath reads from the parsed
        // step stays inside that method.
        predicate = "patient_1_1";

        Vector pathVector = this.retrievePath(fromRoot, predicate);

        int size = pathVector.size();

        // Each matched schema path is handled on its own. Results from several paths are printed
        // one after another.
        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();

            // The index maps use slash-separated keys, so every dot becomes a slash; for example
            // a.b.c becomes a/b/c.
            path = path.replace(".", "/");

            // Path indexes are cached in memory. A miss loads the index through the schema and
            // looks it up again.
            PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));

            if (pathIndex == null)
            {
                schema.loadPathIndexToMemory(path);
                pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));
            }

            // If loading still leaves no index, the whole method returns here. The remaining paths
            // and the header update at the end are both skipped.
            if (pathIndex == null)
            {
                return;
            }

            // Double and single quotes are removed so a quoted literal compares equal to the
            // stored plain value; for example 'x' becomes x.
            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");

            // Exact-value lookup on this path. Null means no element on the path holds the value.
            Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
            if (pathIndexElements != null)
            {                                
                for (Enumeration enumeration = pathIndexElements.elements(); enumeration.hasMoreElements();)
                {
                	PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
                    PathIndexElement result = pathIndexElement;
                    
                    System.out.println("\nQuery 1 Result\n: Surgeon Name ID= " + pathIndexElement.getNodeId() + " Surgeon Name= " + pathIndexElement.getValue());
                    
                    // Ancestor maps on the elements are keyed by schema element objects, so the
                    // schema element for the ancestor name is fetched first and used as the key.
                    Object ancestor = schema.getSchemaElementsByName().get("intraoperativePeriod");

                    // Elements that have no entry for this ancestor are printed but not joined.
                    if (pathIndexElement.getLhm().containsKey(ancestor))
                    {
                    	// Ancestor ids are made global by prefixing the document id; document 3
                    	// with local id 17 gives 3_17, which is the key form the join index is
                    	// searched with.
                    	String parentId = (result.getDocId() + "_" + pathIndexElement.getLhm().get(ancestor)) ;
                    
                        Vector joinElementVector = schema.getJoinIndex().getElementsWithNodeId(parentId);
                        // There is no null or empty check before get(0), so an id missing from the
                        // join index throws here.
                        JoinIndexElement parentElement = (JoinIndexElement) joinElementVector.get(0);

                        // Collects the elements under this ancestor that lie on resultPath, the
                        // surgeon-name path, and prints each value.
                        List pathElements = parentElement.getPathElements(resultPath);
                        for (int i=0; i<pathElements.size(); i++)
                        {
                        	PathIndexElement pathElement = (PathIndexElement)pathElements.get(i);
                        	System.out.println("Patient ID= = "  + pathElement.getValue());
                        }
                    }//if 
                }//for
            }//if
        }//for
        // Reached only when no path returned early. It runs once, after all paths are done.
        addressTableFile.updateHeader();
    }//method
    
    
    /**
     * Single-step value lookup with no join. It prints every surgeon-name element whose value
     * equals the predicate, or a no-match line for each path without hits. Unlike queries 1 to 4,
     * it does not update the address table header.
     */
    public void executeQuery13(boolean fromRoot) throws Exception
    {
        String  predicate 				= "";
        
        String query1 				= "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName['Doctor_A_0']" ;
        
        this.setQuery(query1);
        
        predicate 				= "Doctor_A_0" ;

        Vector pathVector = this.retrievePath(fromRoot, predicate);

        int size = pathVector.size();

        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();

            path = path.replace(".", "/");

            PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));

            if (pathIndex == null)
            {
                schema.loadPathIndexToMemory(path);
                pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));
            }

            if (pathIndex == null)
            {
                return;
            }

            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");

            // Quotes were stripped just above, so the literal from the XPath compares as plain
            // text.
            Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
            if (pathIndexElements != null)
            {                                
                for (Enumeration enumeration = pathIndexElements.elements(); enumeration.hasMoreElements();)
                {
                    PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
                    
                    System.out.println("\nQuery 13 Result\n: Surgeon Name ID= " + pathIndexElement.getNodeId() + " Surgeon Name= " + pathIndexElement.getValue());
                }//for
            }
            else
            	System.out.println("Query 13 Result: No matched records") ;
            
        }//for
        
    }//method
    
   
    
    

    /**
     * Finds drug-name elements equal to the predicate and goes up to their CaseData ancestor. It
     * then prints every urine-output element that the join index stores under that ancestor. The
     * join path is turned into its schema id first, because join elements group their descendants
     * by path id.
     */
    public void executeQuery2(boolean fromRoot) throws Exception
    {
    	
    		String predicate 				= "FENTANYL";
            String query2 				= "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL']";
            String joinPath 			= "patient/surgery/intraoperativePeriod/CaseData/UrineOutput/urineOutputTypeAmount" ;
            String joinPathId = "";
            
            //Get schemaId for joinPath
           joinPathId = Schema.getSchemaIdInfo(joinPath) ;

           this.setQuery(query2);
            Vector pathVector = this.retrievePath(fromRoot, predicate);
            int size = pathVector.size();
            for (int j = 0; j < size; j++) 
            {
                String path = pathVector.elementAt(j).toString();

                path = path.replace(".", "/");

                PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));

                if (pathIndex == null)
                {
                    schema.loadPathIndexToMemory(path);
                    pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));
                }

                if (pathIndex == null)
                {
                    return;
                }

                predicate = predicate.replace("\"", "");
                predicate = predicate.replace("'", "");

                Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
                
                if (pathIndexElements != null)
                {      
                    for (Enumeration enumeration = pathIndexElements.elements(); enumeration.hasMoreElements();)
                    {
                        PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
                        
                        //Next, see if the join result can satisfy the predicate
                        String	ancestorNodeId =  ( pathIndexElement.getDocId() + "_" + (String) pathIndexElement.getLhm().get("CaseData")) ;
                        
                        Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
                        // A null vector means no join element has this ancestor id, and the
                        // element is skipped.
                        if (joinEl != null)                            
                        {                                                    
                            JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);

                            // Each join element keeps its descendants grouped by path id, so a
                            // single get returns every instance of the join path under this
                            // ancestor.
                            HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();

                            if (pathIndexInstancesHashMap.containsKey(joinPathId))
                            {
                                Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
                                for (Enumeration pathInstanceEnum = pathInstance.elements(); pathInstanceEnum.hasMoreElements();)
                                {
                                    PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
                                        
                                    // Prints the value and node id of each urine-output element
                                    // found under the same CaseData ancestor.
                                    System.out.println("Urine Outputs = "+ result.getValue()  + " elements: " + result.getNodeId());
                                    } // inner for
                            } // if
                        }
                    }
                }
            }
            // Reached only when no path ended the method early.
            addressTableFile.updateHeader();
    }//method
        
    
    

    /**
     * Like query 2, but it joins to the estimated blood loss path. For each joined element it also
     * reads its valid-time history from disk. Each stored timestamp key is looked up in the
     * address table for the element's document, and the time element at that location supplies the
     * low and high values that are printed.
     */
    public void executeQuery3(boolean fromRoot) throws Exception
    {
        String  predicate 				= "FENTANYL_1";
        String query3 				= "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL_1']";
        String joinPath 			= "patient/surgery/intraoperativePeriod/CaseData/EstimatedBloodLoss/EstimatedBloodLossAmount";
        String joinPathId = "";
        
        // Read from the schema's instance path-id map. A path missing from that map yields null,
        // and null is then used as the key in containsKey below.
        joinPathId 		= (String)schema.getPathIDMap().get(joinPath) ;
        
        this.setQuery(query3);
        
        Vector pathVector = this.retrievePath(fromRoot, predicate);

        int size = pathVector.size();

        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();

            path = path.replace(".", "/");

            PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));

            if (pathIndex == null)
            {
                schema.loadPathIndexToMemory(path);
                pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));
            }

            if (pathIndex == null)
            {
                return;
            }

            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");

            Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
            if (pathIndexElements != null)
            {                                
                for (Enumeration enumeration = pathIndexElements.elements(); enumeration.hasMoreElements();)
                {
                	PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
                    
                    //Next, see if the join result can satisfy the predicate
                    String	ancestorNodeId =  ( pathIndexElement.getDocId() + "_" + (String) pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"))) ;
                    
                    Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
                    if (joinEl != null)                            
                    {                                                    
                        JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);
                        
                        HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
                        
                        // If this ancestor has no instances of the join path, nothing is printed
                        // for it, not even the heading.
                        if (pathIndexInstancesHashMap.containsKey(joinPathId))
                        {
                            Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
                            System.out.println("\nQuery 3 Results:");
                            for (Enumeration pathInstanceEnum = pathInstance.elements(); pathInstanceEnum.hasMoreElements();)
                            {
                            	PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
                                
                                // The timestamps array is filled from the front. The loop stops at
                                // the first empty slot, which may hold null or the text null, so
                                // no later slot is read.
                                String[] timeStamps = result.getTimeStamps(); 
                                for (int i = 0; i < timeStamps.length; i++)
                                {
                                	if (timeStamps[i] == null  || timeStamps[i].equals("null"))
                                		break;
                                	String	o = timeStamps[i] ;
                                	// Locates the stored time element for this timestamp key
                                	// within the element's document. A null result means there is
                                	// no entry, and the key is skipped.
                                	AddressTable	address = addressTableFile.getAddressTable(o, result.getDocId(),  addressTableFile) ;
                                	if (address != null)
                                	{
                                	long	locationStart = address.getLocationStart() ;
                                	System.out.println("result.getDocId() = " + o) ;
                                	System.out.println("result = " + result.getDocId()) ;
                                	// Reads the time element at that location through the tree
                                	// writer. Its VT part carries the low and high ranges printed
                                	// below.
                                	XMLTimeElement xmlTimeElement = xtr.readTimeElementFromDisk(locationStart);
                                	XMLTimeRange low=xmlTimeElement.getVT().getLow();
                                	XMLTimeRange high=xmlTimeElement.getVT().getHigh();
                                	System.out.println("VT history of the result: "+xmlTimeElement.getLabel());
                                	System.out.println("VT Low = " + low.getValue() + " VT High = "+high.getValue());
                                	}
                                }
                            } // inner for
                        } // outer if
                    } // outer if
                } // outer for
            } // outer if
        } // outer for
        addressTableFile.updateHeader();
    } // method
                          
    
    /**
     * Range query over the temporal index of the drug-amount path. The search box narrows only its
     * first pair, to a one-hour window, and leaves the other pairs fully open. Each hit is then
     * found in the address table, read back from disk, and printed with its value, tree label and
     * node label.
     */
    public void executeQuery4(boolean fromRoot) throws Exception
    {
        String  predicate 				= "";
        String query4 				= "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugAmount";
        // GregorianCalendar counts months from zero and uses the JVM's default time zone, so the
        // millisecond bounds below depend on that zone.
        Calendar start = new GregorianCalendar(2006,9,12,18,35);
        Calendar finish = new GregorianCalendar(2006,9,12,19,35);
   
        // A search box holds four [low, high] pairs in eight slots: even indexes are lower ends
        // and odd indexes are upper ends. One array is passed as the LD argument of the index call
        // and the other as its AL argument.
        long[] searchMrbAL = new long[8];
        long[] searchMrbLD = new long[8];

        // Every pair starts at 0 to maxTime, the full time range. A pair that is not set below
        // keeps those bounds.
        for (int i = 0; i < searchMrbAL.length; i++) {
            if ((i % 2) == 0) {
                searchMrbAL[i] = 0;
                searchMrbLD[i] = 0;
            } else {
                searchMrbAL[i] = this.maxTime;
                searchMrbLD[i] = this.maxTime;
            }
        }

        // The first pair is narrowed in both arrays. The two calendars are one hour apart, so the
        // pair spans 3,600,000 ms.
        searchMrbAL[0] = start.getTime().getTime();
        searchMrbLD[0] = start.getTime().getTime();
        searchMrbAL[1] = finish.getTime().getTime();
        searchMrbLD[1] = finish.getTime().getTime();
        
        this.setQuery(query4);
        
        Vector pathVector = this.retrievePath(fromRoot, predicate);

        int size = pathVector.size();

        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();

            path = path.replace(".", "/");

            // The temporal index is only checked for existence. A path without one ends the whole
            // query, including the final header update.
            DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));

            if (tar == null)
            {
                return;
            }

            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");
            
            // Each entry of the result is a sorted list of leaf data. The loops below read only
            // its first myCount entries.
            List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);
       
            if (resultList.size() > 0) 
            {
            	System.out.println("\nQuery 4 Results:");
            	for (int i=0; i<resultList.size(); i++)
               {
                	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
                	if (sortedLinList.myCount > 0)
                	{
                		for (int k=0; k<sortedLinList.myCount; k++)
                    	{
                    		Data data = (Data)sortedLinList.get(k);
                        	
                        	// The element id is split on underscores. The part after the first
                        	// underscore is passed first and the part before it second, the same
                        	// key-then-document order query 3 uses; for example 4_12 passes 12 and
                        	// 4. An id without an underscore throws here.
                        	String xmlElementID = data.getXmlElement();
                        	
                        	AddressTable	address = addressTableFile.getAddressTable(xmlElementID.split("_")[1], xmlElementID.split("_")[0], addressTableFile) ;
                        	// The header is updated after every lookup inside the loop, and once
                        	// more after all paths.
                        	addressTableFile.updateHeader();
                        	if (address != null)
                        	{
                        		long	locationStart = address.getLocationStart() ;

                        		// Reads the full element stored at that location. Its value object
                        		// supplies the printed text.
                        		XMLElement xmlElement = this.xtr.readElementFromDisk(locationStart) ;
                        		String value = xmlElement.getValue().getValue();
                        		System.out.println("value = " + value + " tree id: " + xmlElement.getTreeLabel() + " nodeID: " + xmlElement.getLabel()) ;

                        	}
                          }//for
                	}//if
                }//for
            }//if
       
            else
            	System.out.println("Query 4 Result: No matched records") ;
        }//for

        addressTableFile.updateHeader();
    }//method

    
    
    
    /**
     * Value-plus-overlap join. It finds temperature elements equal to the predicate and gathers
     * the MBR index entries named by their mbr ids. It then joins through their CaseData ancestor
     * to the tidal amounts under it. A tidal element's values are printed when one of its mbr ids
     * appears in the overlapped list of a gathered entry.
     */
    public void executeQuery5(boolean fromRoot) throws Exception
    {
        
    	String  predicate 				= "41";
        String query5 				= "patient/surgery/intraoperativePeriod/CaseData/Temperature/TemperatureAmount";
        String joinPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
        String resultPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount"; //For getting Result path elements
        // Join elements group their instances by this schema path number, found here by a static
        // lookup on Schema.
        String joinPathId = Schema.getSchemaPathNumber(joinPath);    
        
        this.setQuery(query5);
        
        Vector pathVector = this.retrievePath(fromRoot, predicate);

        int size = pathVector.size();

        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();

            path = path.replace(".", "/");

            PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));

            if (pathIndex == null)
            {
                schema.loadPathIndexToMemory(path);
                pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path));
            }

            if (pathIndex == null)
            {
                return;
            }

            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");

            Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
            if (pathIndexElements != null)
            {                                
                for (Enumeration enumeration = pathIndexElements.elements(); enumeration.hasMoreElements();)
                {
                	PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
                    // Rebuilt for each temperature element. It maps the full pathID=mbrID string
                    // to that element's MBR index entry.
                    Map mbrMap = new HashMap();

                	String[] mbrIds = pathIndexElement.getMbrId();//format: pathID=mbrID

                    for (int i = 0; i < mbrIds.length; i++)
                    {
                        String mbrId = mbrIds[i];
                        // The mbr id array is filled from the front. The first null or the text
                        // null ends the scan.
                        if (mbrId == null || mbrId.equals("null"))
                        {
                            break;
                        }
                        // For example, 7=3 splits into path id 7, which picks the MBR index, and
                        // MBR id 3, which picks the entry inside it.
                        String[] mbrStr = mbrId.split("=");

                        // MBR indexes are cached by path id and loaded on a miss. No second null
                        // check follows the load, so an index that stays missing throws at the put
                        // below.
                        MBRIndex mbrIndex = (MBRIndex) schema.getMbrIndicesInMemory().get(mbrStr[0]);
                        if (mbrIndex == null)
                        {
                            schema.loadMbrIndexToMemory(mbrStr[0]);
                            mbrIndex = (MBRIndex) schema.getMbrIndicesInMemory().get(mbrStr[0]);
                        }

                        mbrMap.put(mbrId, mbrIndex.getMbrElementWithTarPathAndMbrId(mbrStr[1]));
                    }
                    
                    
                    // Both ancestors are schema elements found by name. Their string forms name
                    // the ancestor levels passed to getAncestorFullID.
                    Object ancestor =  schema.getSchemaElementsByName().get("CaseData") ;
                    Object ancestor2 =  schema.getSchemaElementsByName().get("Tidal") ;

                    // Returns the full id of the CaseData ancestor, which is the key the join
                    // index is searched with.
                    String	ancestorNodeId =  pathIndexElement.getAncestorFullID(ancestor.toString());
                    Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
                    if (joinEl != null)                            
                    {                                                    
                        JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);

                        HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();

                        // Only tidal-amount instances under the same CaseData ancestor take part
                        // in the overlap test.
                        if (pathIndexInstancesHashMap.containsKey(joinPathId))
                        {
                            Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
                            for (Enumeration pathInstanceEnum = pathInstance.elements(); pathInstanceEnum.hasMoreElements();)
                            {
                                PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
                                String[] joinMbrIds = result.getMbrId();
                                Iterator itr = mbrMap.keySet().iterator();
                                while (itr.hasNext())
                                {
                                    MBRIndexElement mbrElement = (MBRIndexElement) mbrMap.get(itr.next());
                                    // Only overlapped lists that contain a comma after their first
                                    // character are examined. A single entry without a comma is
                                    // skipped.
                                    if (mbrElement.getOverlappedMbrsString().indexOf(",") > 0)
                                    {
                                        String[] overlappedMbrs = mbrElement.getStrOverlappedMbrs().split(",");
                                        for (int i = 0; i < overlappedMbrs.length; i++)
                                        {
                                            String overlappedMbr = overlappedMbrs[i];

                                            // Compares every mbr id of the tidal element against
                                            // each overlapped MBR. As above, the first null or
                                            // text null ends its array.
                                            for (int k = 0; k < joinMbrIds.length; k++)
                                            {
                                                String joinMbrId = joinMbrIds[k];
                                                if (joinMbrId == null || joinMbrId.equals("null"))
                                                {
                                                    break;
                                                }
                                                // A match means the tidal element sits in an MBR
                                                // that overlaps one holding the temperature element.
                                                // The tidal element's own Tidal ancestor is then
                                                // looked up, and every value at resultPath under it
                                                // is printed. The same values are printed again for
                                                // each further match.
                                                if (joinMbrId.equals(overlappedMbr))
                                                {
                                                	  String drugID = result.getAncestorFullID(ancestor2.toString()) ;
                                                      // get(0) runs without a null check, so a Tidal
                                                      // ancestor missing from the join index throws here.
                                                      JoinIndexElement drug = (JoinIndexElement)this.schema.getJoinIndex().getElementsWithNodeId(drugID).get(0);
                                                      List drugNames = drug.getPathElements(resultPath);
                                                      for (int l=0; l < drugNames.size(); l++)
                                                      {
                                                    	  PathIndexElement  drugName = (PathIndexElement)drugNames.get(l) ;
                                                    	       System.out.println("tidal amount = " + drugName.getValue());
                                                      }
                                                    
                                                }
                                            }
                                        }
                                    }//if
                                }//while
                            }//for
                        }
                    }
                }//for  
            }
        }
	    }//method
    
    
    
    /**
     * Match query on the white-cell lab path. The first pair is set to a VT window and the last
     * pair to an AT window. Hits from all paths are collected by node id in a map, so each element
     * prints once, in the map's iteration order, after the scan.
     */
    public void executeQuery6(boolean fromRoot) throws Exception
    {
    	String  predicate 	= "";
    	
        String query6 		= "patient/surgery/preoperativePeriod/labResults/wbc";

        this.setQuery(query6);
        
        Calendar startVT 		= new GregorianCalendar(2006,9,12,16,0);
        Calendar finishVT 	= new GregorianCalendar(2006,9,12,20,30);
        
        Calendar startAT 	= new GregorianCalendar(2006,9,12,17,0);
        Calendar finishAT 	= new GregorianCalendar(2006,9,12,18,20);
              
        long[] searchMrbAL = new long[8];
        long[] searchMrbLD = new long[8];

        for (int i = 0; i < searchMrbAL.length; i++) 
        {
            if ((i % 2) == 0) 
            {
                searchMrbAL[i] = 0;
                searchMrbLD[i] = 0;
            } 
            else 
            {
                searchMrbAL[i] = this.maxTime;
                searchMrbLD[i] = this.maxTime;
            }
        }
        // The first pair holds the VT window and is the same in both arrays.
        searchMrbAL[0] = startVT.getTime().getTime();
        searchMrbAL[1] = finishVT.getTime().getTime();
        
        searchMrbLD[0] = startVT.getTime().getTime();
        searchMrbLD[1] = finishVT.getTime().getTime();
        
        // For the last pair, the AL array runs from 0 to the end of the AT window, while the LD
        // array covers the window itself. That window is 80 minutes, or 4,800,000 ms.
        searchMrbAL[6] = 0;
        searchMrbAL[7] = finishAT.getTime().getTime();
        
        searchMrbLD[6] = startAT.getTime().getTime();
        searchMrbLD[7] = finishAT.getTime().getTime();
        
        Vector pathVector = this.retrievePath(fromRoot, predicate);
        // Keys are node ids, so the same element reached through several leaves or paths is kept
        // once.
        Map resultMap = new HashMap();
        int size = pathVector.size();

        for (int j = 0; j < size; j++) 
        {
            String path = pathVector.elementAt(j).toString();           
            path = path.replace(".", "/");
            // A path without a temporal index ends the whole query, and nothing is printed, not
            // even the heading.
            DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
            if (tar == null)
            {
                return;
            }

            predicate = predicate.replace("\"", "");
            predicate = predicate.replace("'", "");
            
            // Uses matchQueryWithMBR instead of the range query. It takes the same arguments in
            // the same order: path, level name, LD box, AL box.
            List resultList = multiDimensionalIndexes.matchQueryWithMBR(path, "Leaf", searchMrbLD, searchMrbAL);
                      
            if (resultList.size() > 0) 
            {
            	for (int i=0; i<resultList.size(); i++)
                {
                 	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
                	
                  for (int k=0; k<=sortedLinList.myCount-1; k++)
                	{
                	   Data data = (Data)sortedLinList.get(k);
            	
                	   String xmlElementID = data.getXmlElement();
             
                	   // The path index is fetched for each hit, but after the first load the
                	   // lookup is served from the in-memory map.
                	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                        if (pathIndex == null)
                        {
                            schema.loadPathIndexToMemory(path);
                            pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                        }

                        if (pathIndex == null)
                        {
                            return;
                        }
                		// Resolves the leaf's element id to its value-index entry. If no entry
                		// exists, the null result makes the next line throw.
                		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
                		// The first element seen for a node id is kept.
                		if (! resultMap.containsKey(pathElement.getNodeId()))                		
                		{
                			resultMap.put(pathElement.getNodeId(), pathElement) ;
                		}
                	}
                }
            }
            
           else
            	System.out.println("Query 6 Result: No matched records") ;
        }//for

              
        // Printed after all paths are scanned, so the heading appears once however many paths
        // matched.
        System.out.println("\nQuery 6 Results:");

        for (Iterator iterator = resultMap.keySet().iterator(); iterator.hasNext();)
        {
        	PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
       
        	System.out.println("value = " + pathIndexElement.getValue() + " pathElement: " + pathIndexElement.getNodeId()) ;		
        }
    }//method
    
    
    /**
     * Range query on the white-cell path that constrains three pairs: VT, TT and AT. Hits are
     * printed as they are found, with no removal of duplicates, and the heading is printed before
     * every hit.
     */
    public void executeQuery7(boolean fromRoot) throws Exception
    {
    	String  predicate 	= "";
      
      String query7 		= "patient/surgery/preoperativePeriod/labResults/wbc";
      
      this.setQuery(query7);
      Calendar startVT 		= new GregorianCalendar(2006,9,12,16,0);
      Calendar finishVT 	= new GregorianCalendar(2006,9,15,21,30);
      Calendar startTT 		= new GregorianCalendar(2006,9,12,18,10);
      Calendar finishTT 	= new GregorianCalendar(2006,9,15,18,25);
      Calendar startAT 		= new GregorianCalendar(2006,9,12,17,0);
      Calendar finishAT 	= new GregorianCalendar(2006,9,15,18,15);

      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];
      
      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
              searchMrbAL[i] = 0;
              searchMrbLD[i] = 0;
          } 
          else 
          {
              searchMrbAL[i] = this.maxTime;
              searchMrbLD[i] = this.maxTime;
          }
      }
      
      // The VT pair is the same in both arrays. The TT and AT pairs differ between them, as set
      // below.
      searchMrbAL[0] = startVT.getTime().getTime();
      searchMrbAL[1] = finishVT.getTime().getTime();
      
      searchMrbLD[0] = startVT.getTime().getTime();
      searchMrbLD[1] = finishVT.getTime().getTime();
        
      // The AL array's TT pair starts at 0, while the LD array's starts at startTT. Both end at
      // finishTT.
      searchMrbAL[2] = 0;
      searchMrbAL[3] = finishTT.getTime().getTime();
      
      searchMrbAL[6] = 0;
      searchMrbAL[7] = finishAT.getTime().getTime();

      searchMrbLD[2] = startTT.getTime().getTime();
      searchMrbLD[3] = finishTT.getTime().getTime();
      
      searchMrbLD[6] = startAT.getTime().getTime();
      searchMrbLD[7] = finishAT.getTime().getTime();

      Vector pathVector = this.retrievePath(fromRoot, predicate);

      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          if (tar == null)
          {
              return;
          }

          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
          // The range query takes the LD box before the AL box, as in query 4.
          List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);//range query
                    
          if (resultList.size() > 0) 
          {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }
	
                      if (pathIndex == null)
                      {
                          return;
                      }
                      // This heading sits inside the loop, so it repeats once per hit.
                      System.out.println("\nQuery 7 Results:");
              		// As in query 6, an element id with no value-index entry gives null here, and
              		// the print throws.
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
              		System.out.println("NodeId = " + pathElement.getNodeId() + " Value = " + pathElement.getValue()) ;
              		
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 7 Result: No matched records") ;
      }//for
    }//method
    
    
    
    
    /**
     * Same shape as query 7, on the gas-amount path, but with all four pairs set. Hits are
     * collected by element id, so each prints once after the scan.
     */
    public void executeQuery8(boolean fromRoot) throws Exception
    {
    	String  predicate 	= "";
      
      String query8 		= "patient/surgery/intraoperativePeriod/CaseData/GasesAndAgents/Gase/GaseTypeAmount";
      
      this.setQuery(query8);
      Calendar startVT 		= new GregorianCalendar(2006,9,12,16,0);
      Calendar finishVT 	= new GregorianCalendar(2006,9,16,21,30);
      Calendar startTT 		= new GregorianCalendar(2006,9,12,18,10);
      Calendar finishTT 	= new GregorianCalendar(2006,9,16,18,45);
      
      Calendar startET 	= new GregorianCalendar(2006,9,12,18,43);
      Calendar finishET 	= new GregorianCalendar(2006,9,12,18,47);
      
      Calendar startAT 		= new GregorianCalendar(2006,9,12,17,0);
      Calendar finishAT 	= new GregorianCalendar(2006,9,16,18,45);

      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];
      
      Map resultMap = new HashMap();
      
      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
              searchMrbAL[i] = 0;
              searchMrbLD[i] = 0;
          } 
          else 
          {
              searchMrbAL[i] = this.maxTime;
              searchMrbLD[i] = this.maxTime;
          }
      }
      
      searchMrbAL[0] = startVT.getTime().getTime();
      searchMrbAL[1] = finishVT.getTime().getTime();
      
      searchMrbLD[0] = startVT.getTime().getTime();
      searchMrbLD[1] = finishVT.getTime().getTime();
        
      // The ET pair is a four-minute window, 240,000 ms, and is the same in both arrays.
      searchMrbAL[4] = startET.getTime().getTime();
      searchMrbAL[5] = finishET.getTime().getTime();
      
      searchMrbLD[4] = startET.getTime().getTime();
      searchMrbLD[5] = finishET.getTime().getTime();
      
      // TT and AT follow query 7: AL pairs start at 0, LD pairs start at the window's start, and
      // both end at the window's end.
      searchMrbAL[2] = 0;
      searchMrbAL[3] = finishTT.getTime().getTime();
      
      searchMrbAL[6] = 0;
      searchMrbAL[7] = finishAT.getTime().getTime();

      searchMrbLD[2] = startTT.getTime().getTime();
      searchMrbLD[3] = finishTT.getTime().getTime();
      
      searchMrbLD[6] = startAT.getTime().getTime();
      searchMrbLD[7] = finishAT.getTime().getTime();

      Vector pathVector = this.retrievePath(fromRoot, predicate);

      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          if (tar == null)
          {
              return;
          }

          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
         List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);//range query         
          
         if (resultList.size() > 0) 
         {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }
	
                      if (pathIndex == null)
                      {
                          return;
                      }
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
              		
              		// Keyed by the leaf's element id. The first entry for an id is kept.
              		if (! resultMap.containsKey(xmlElementID))                		
              		{
              			resultMap.put(xmlElementID, pathElement) ;
              		}
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 8 Result: No matched records") ;
      }//for
      
      
    // The map is printed after all paths are scanned. A map that stays empty prints only the
    // heading.
    Iterator iterator =  resultMap.keySet().iterator();
        
        System.out.println("\nQuery 8 Results:");
        
       while (iterator.hasNext())
       {
      		PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
      		
      		System.out.println("NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue()) ;	
      	}
    }//method


     /**
      * Range query on the white-cell path that narrows only the TT pair. All other pairs keep the
      * open default, and hits are collected by element id.
      */
     public void executeQuery9(boolean fromRoot) throws Exception
    {
      String  predicate 	= "";

      String query9 		= "patient/surgery/preoperativePeriod/labResults/wbc";
      
      this.setQuery(query9);
      
      Calendar startTT 	= new GregorianCalendar(2006,9,12,18,35);
      Calendar finishTT 	= new GregorianCalendar(2006,9,16,19,31);
 
      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];

      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
              searchMrbAL[i] = 0;
              searchMrbLD[i] = 0;
          } 
          else 
          {
              searchMrbAL[i] = this.maxTime;
              searchMrbLD[i] = this.maxTime;
          }
      }
      // LD covers startTT to finishTT, while AL runs from 0 to finishTT.
      searchMrbAL[2] = 0;
      searchMrbAL[3] = finishTT.getTime().getTime();
      
      searchMrbLD[2] = startTT.getTime().getTime();
      searchMrbLD[3] = finishTT.getTime().getTime();

      Vector pathVector = this.retrievePath(fromRoot, predicate);
      Map resultMap = new HashMap();
      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          if (tar == null)
          {
             return;
          }
          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
         List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);//range query
         if (resultList.size() > 0) 
         {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }
	
                      if (pathIndex == null)
                      {
                          return;
                      }
                     
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);		
              		// A repeated element id keeps the first element stored for it.
              		if (! resultMap.containsKey(xmlElementID))                		
              		{
              			resultMap.put(xmlElementID, pathElement) ;
              		}
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 9 Result: No matched records") ;
      }//for
      
      Iterator iterator = resultMap.keySet().iterator();
        
      System.out.println("\nQuery 9 Results:");
      
     while (iterator.hasNext())
     {
    		PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
    		
    		System.out.println("NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue()) ;	
    	}
    }//method
    
    /**
     * Range query on the white-cell path where only the TT pair differs from the open default.
     * Hits are keyed by element id.
     */
    public void executeQuery10(boolean fromRoot) throws Exception
    {
      String  predicate 	= "";

      String query9 		= "patient/surgery/preoperativePeriod/labResults/wbc";
      
      this.setQuery(query9);
      
      Calendar startTT 	= new GregorianCalendar(2006,9,12,18,32);

      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];

      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
              searchMrbAL[i] = 0;
              searchMrbLD[i] = 0;
          } 
          else 
          {
              searchMrbAL[i] = this.maxTime;
              searchMrbLD[i] = this.maxTime;
          }
      }
        
      // In AL both ends of the TT pair are the same instant, so that pair is a single point.
      searchMrbAL[2] = startTT.getTime().getTime();
      searchMrbAL[3] = startTT.getTime().getTime();
      
      // In LD both ends of the TT pair are -5.
      searchMrbLD[2] = -5;
      searchMrbLD[3] = -5;
      
      Map resultMap = new HashMap();
      
      Vector pathVector = this.retrievePath(fromRoot, predicate);

      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          if (tar == null)
          {
              return;
          }

          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
         List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);//range query
         if (resultList.size() > 0) 
         {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }
	
                      if (pathIndex == null)
                      {
                          return;
                      }
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
              		
              		// There is no containsKey check. A repeated id replaces its entry with the
              		// element fetched for it, so the map still holds one entry per id.
              		resultMap.put(xmlElementID, pathElement) ;
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 10 Result: No matched records") ;
      }//for
      
      Iterator iterator = resultMap.keySet().iterator();
        
        System.out.println("\nQuery 10 Results:");
        
       while (iterator.hasNext())
       {
      		PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
      		
      		System.out.println("NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue()) ;	
      	}
    }//method
    
    /**
     * Range query on the white-cell path, pinned to one TT instant. Hits are collected by element
     * id and printed after the scan.
     */
    public void executeQuery11(boolean fromRoot) throws Exception
    {
      String  predicate = "";

      String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
      
      this.setQuery(query9);
      
      Calendar TT 	= new GregorianCalendar(2006,9,12,19,31);

      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];

      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
              searchMrbAL[i] = 0;
              searchMrbLD[i] = 0;
          } 
          else 
          {
              searchMrbAL[i] = this.maxTime;
              searchMrbLD[i] = this.maxTime;
          }
      }
      
      // AL's TT pair runs from 0 to TT, while LD's TT pair is the single instant TT.
      searchMrbAL[2] = 0;
      searchMrbAL[3] = TT.getTime().getTime();
      
      searchMrbLD[2] = TT.getTime().getTime();
      searchMrbLD[3] = TT.getTime().getTime();
      
      Map resultMap = new HashMap();
      
      Vector pathVector = this.retrievePath(fromRoot, predicate);

      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          
         if (tar == null)
          {
              return;
          }

          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
         List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrbLD, searchMrbAL);//range query
         if (resultList.size() > 0) 
         {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	  PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }
	
                      if (pathIndex == null)
                      {
                          return;
                      }
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
              		
              		// A repeated id overwrites its own entry, leaving one line per element.
              		resultMap.put(xmlElementID,  pathElement) ;
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 11 Result: No matched records") ;
      }//for
      Iterator iter = resultMap.keySet().iterator();
     
      System.out.println("\nQuery 11 Results:");
      
      while (iter.hasNext())
      {
    	PathIndexElement pathIndexElement =  (PathIndexElement)resultMap.get(iter.next()) ;
     
    	System.out.println("NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue()) ; 
    	
	    }
    }//method
    
    
    
    /**
     * Match query on the white-cell path. Every AL slot is -5, and LD keeps the open default
     * except for its TT pair, which runs from 0 to TT.
     */
    public void executeQuery12(boolean fromRoot) throws Exception
    {
      String  predicate = "";

      String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
      
      this.setQuery(query9);
      
      Calendar TT 	= new GregorianCalendar(2006,9,16,19,30);
 
      long[] searchMrbAL = new long[8];
      long[] searchMrbLD = new long[8];

      for (int i = 0; i < searchMrbAL.length; i++) 
      {
          if ((i % 2) == 0) 
          {
        	  // Every AL slot gets -5, both even and odd. LD gets the usual open bounds.
        	  searchMrbAL[i] = -5;  
        	  searchMrbLD[i] = 0;        	  
          } 
          else 
          {
        	  searchMrbAL[i] = -5;
              searchMrbLD[i] = this.maxTime;
          }
      }
      
      // Only LD's TT pair is narrowed, to the span from 0 up to TT.
      searchMrbLD[2] = 0;
      searchMrbLD[3] = TT.getTime().getTime();
     
      Map resultMap = new HashMap();
      
      Vector pathVector = this.retrievePath(fromRoot, predicate);

      int size = pathVector.size();

      for (int j = 0; j < size; j++) 
      {
          String path = pathVector.elementAt(j).toString();           
          path = path.replace(".", "/");
          
          DoubleRTree tar = (DoubleRTree) (schema.getTARIndexMap().get(path));
          
         if (tar == null)
          {
              return;
          }

          predicate = predicate.replace("\"", "");
          predicate = predicate.replace("'", "");
          
         // Uses the match query, like query 6, with the same argument order.
         List resultList = multiDimensionalIndexes.matchQueryWithMBR(path, "Leaf", searchMrbLD, searchMrbAL);
         if (resultList.size() > 0) 
         {
          	for (int i=0; i<resultList.size(); i++)
              {
               	SortedLinList sortedLinList =(SortedLinList)  resultList.get(i);
              
                for (int k=0; k<=sortedLinList.myCount-1; k++)
	              	{
	              	   Data data = (Data)sortedLinList.get(k);
	          	
	              	   String xmlElementID = data.getXmlElement();
	           
	              	   PathIndex pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)); 
                      if (pathIndex == null)
                      {
                          schema.loadPathIndexToMemory(path);
                          pathIndex = (PathIndex) (schema.getPathIndicesInMemory().get(path)) ;
                      }

                      if (pathIndex == null)
                      {
                          return;
                      }
              		PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
              		
              		// Entries are keyed by element id, so each element appears once in the output.
              		resultMap.put(xmlElementID, pathElement) ;
	              	}//for
              }//for
          }
          
         else
          	System.out.println("Query 12 Result: No matched records") ;
      }//for
      
   
        Iterator iterator = resultMap.keySet().iterator();
        
        System.out.println("\nQuery 12 Results:");
        
       while (iterator.hasNext())
       {
      		PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
      		
      		System.out.println("NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue()) ;	
      	}
      
    }//method

    /**
     * Loads the store with its default schema, builds the engine and runs queries 1 to 12 once
     * each. Query 13 is not run here, and the returned times are discarded.
     */
    public static void main(String[] args) throws Exception {
        // Create query engine
        TXML_DoubleR txml = new TXML_DoubleR();
        // The schema has to be loaded before the constructor runs, because the constructor reads
        // every index handle from it.
        txml.loadTXML4DefaultSchema();
        QueryEvaluation qe = new QueryEvaluation(txml);
      
        qe.executeQuery(1);
	    qe.executeQuery(2);
	    qe.executeQuery(3);
	    qe.executeQuery(4);
	    qe.executeQuery(5);
	    qe.executeQuery(6);
	    qe.executeQuery(7);
	    qe.executeQuery(8);
	    qe.executeQuery(9);
	    qe.executeQuery(10);
	    qe.executeQuery(11);
	    qe.executeQuery(12);
	
    }

   
    
    /**
     * Runs query 13 ten times and prints the average of the returned times. It then closes the
     * address table file, once all runs are finished.
     */
    public void runTests2() throws Exception
    {    	   
    	int choice = 13;
		
		double	mean = 0;    	
    		int	loopCount = 10;    			
    		for (int i = 0; i < loopCount; i++)
    		{
    			// Each call returns whatever executeQuery computes for that run. An unknown number
    			// would add -1.
    			long	time = executeQuery(choice);
    		mean += time;
    		}//for
    		// The division is skipped when every run returned 0, in which case the mean stays 0.
    		if ( mean != 0 )        			
    			mean /= loopCount;
    		System.out.println ("mean for the query type: = " + choice + " --> " + mean);
		// Closed only after the loop, because each run may still use the file.
		this.addressTableFile.close();        	
    }
    
    
    /**
     * Runs query 3 eleven times and leaves the first run out of the sum. The sum is divided by
     * loopCount and printed, and the address table file is closed afterwards.
     */
    public void runTests3() throws Exception
    {    	   
    	int choice = 3;
		
		double	mean = 0;  
		long tempTime = 0;
    		int	loopCount = 11;    			
    		for (int i = 0; i < loopCount; i++)
    		{
    			tempTime = executeQuery(choice);
    			// the first run is not counted
    			if (i != 0)
    				mean += tempTime;
    		}//for
    		if ( mean != 0 )        			
    			mean /= loopCount;
    		System.out.println ("mean for the query type: = " + choice + " --> " + mean);
		this.addressTableFile.close();        	
    }
    
    
    /**
     * A single timed run of query 4. Here mean is a long, so any division would be integer
     * division and would truncate.
     */
    public void runTests() throws Exception
    {    	   
    	int choice = 4;
		
		long	mean = 0;    	
    		int	loopCount = 1;    			
    		for (int i = 0; i < loopCount; i++)
    		{
    			long	time = executeQuery(choice);
    		mean += time;
    		}//for
    		if ( mean != 0 )        			
    			mean /= loopCount;
    		System.out.println ("mean for the query type: = " + choice + " --> " + mean);
		// Closes the address table file after the timed run; queries 1 to 4 update its header
		// during their runs.
		this.addressTableFile.close();        	
    }
}
