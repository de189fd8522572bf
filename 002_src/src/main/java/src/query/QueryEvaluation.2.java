/*
 * Runs a fixed set of temporal XML query patterns against a repository loaded by TXML_AR and
 * prints the matches to standard output. executeQuery picks a pattern by number, times it and
 * returns the elapsed milliseconds. Each pattern first stores its XPath with setQuery;
 * retrievePath then parses that text into a dotted schema path and asks the schema for every
 * concrete path it matches. Value predicates are answered from per-path indexes that the schema
 * loads lazily into memory, then widened through the join index to other paths under a shared
 * ancestor. Interval predicates go through MultiDimensionalIndexes with an eight-slot search
 * rectangle, and stored elements are read back from disk through the address table file and the
 * XMLTreeWriter.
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
import src.indexStructures.ARIndex.AR;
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
import src.main.TXML_AR;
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
 * 
 *         This is driver class for XML Storage System. Contains the main method
 *         for the system. It loads the repository and executes the query
 *         patterns in sequence.
 */
public class QueryEvaluation {
	/**
	 * Holds the current XPath text. Each executeQueryN overwrites it through setQuery before
	 * calling retrievePath, which reads it back through getQuery, so those two calls must stay in
	 * that order.
	 */
	private String query;
	
	/**
	 * Taken from the TXML_AR instance in the constructor. It supplies the join index, the address
	 * table file, the path and MBR index caches, the TAR index map and the path search used by
	 * every pattern.
	 */
	private Schema schema;
	/**
	 * Kept after construction only as the source of the schema and the tree writer.
	 */
	private TXML_AR txml;
	/**
	 * Holds whatever join index the schema returned at construction. Patterns 2, 3 and 5 read this
	 * field, while patterns 1 and 5 also ask schema.getJoinIndex() again.
	 */
	private JoinIndex joinIndex;
	/**
	 * Resolves a (stamp or node id, document id) pair to a stored location. Most value-based
	 * patterns call updateHeader on it after their loops, and the runTests methods close it once
	 * their timing loop ends.
	 */
	private AddressTableFile addressTableFile;
	/**
	 * Built from the schema in the constructor. It answers the range and match queries over the
	 * eight-slot search rectangles in patterns 4 and 6 to 12.
	 */
	private MultiDimensionalIndexes multiDimensionalIndexes;
	/**
	 * The writer whose xmlTreeUtils receives a new XMLTree in the constructor. Patterns 3 and 4
	 * use it to read a time element or an element back from an address table location.
	 */
	private XMLTreeWriter xtr;
	/**
	 * Only the getQueryList and setQueryList pair reads or writes this list; no pattern touches
	 * it.
	 */
	private List queryList;
	/**
	 * finishTime and startTime are shared by every case of executeQuery. Each case overwrites
	 * them, so between calls they hold only the bounds of the last pattern run.
	 */
	private long finishTime;
	private long startTime;

	/**
	 * Pattern numbers accepted by executeQuery. Each maps one-to-one to executeQueryN with the
	 * same N, and any other int takes the default branch.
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
	 * 
	 * @return JoinIndex: join Index of the schema retrieved from the facade object
	 */
	public JoinIndex getJoinIndex() {
		return joinIndex;
	}

	/**
	 * 
	 * @param txml
	 */
	public QueryEvaluation(TXML_AR txml) throws FileNotFoundException {
		// Order matters here. The schema must be read before the join index and address table file
		// are taken from it, and the writer must be fetched before its tree utilities receive the
		// new tree.
		this.txml = txml;
		this.schema = txml.getSchema();
		this.joinIndex = schema.getJoinIndex();
		this.addressTableFile = schema.getAddressTableFile();
		this.xtr = txml.getXmlTreeWriter();
		// A new XMLTree bound to the same schema is installed in the writer's utilities. Disk
		// reads in patterns 3 and 4 therefore go through a tree that shares this schema.
		XMLTree xmlTree = new XMLTree();
		xmlTree.setSchema(schema);
		xtr.xmlTreeUtils.setXmlTree(xmlTree);
		// Created last because it needs only the schema. Every interval pattern goes through this
		// one instance.
		multiDimensionalIndexes = new MultiDimensionalIndexes(schema);
	}

	public String getQuery() {
		return query;
	}

	/**
	 * 
	 * @param query
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	public List getQueryList() {
		return queryList;
	}

	/**
	 * 
	 * @param queryList
	 */
	public void setQueryList(List queryList) {
		this.queryList = queryList;
	}

	/**
	 * this method retrieves the all of the possible schemas which can be matched
	 * with a specific xpath query from the schema tree. Then the main program runs
	 * the xpath on the matching schema objects.
	 * 
	 * @param fromRoot ,
	 *            indicates that the query posed from the root(i.e /...) or not(
	 *            //...)
	 */
	public Vector retrievePath(boolean fromRoot, String predicate) {
		// parse the xpath query
		LocationPath queryExp = (LocationPath) parseQuery(getQuery());

		// then get the path steps of the query
		ArrayList steps = queryExp.getSteps();

		// creates a path object and set the path to it
		String queryStr = "";
		// check the query is started from the root element
		if (!fromRoot) {
			// A relative query (fromRoot false) starts with '*', while a root query starts empty
			// and every step adds a leading dot. For example, steps patient, surgery, id give
			// ".patient.surgery.id" from the root and "*.patient.surgery.id" otherwise.
			queryStr = "*";
		}
		// getQuery must hold text that parses to a LocationPath: parseQuery returns null on a
		// parse error, and the cast above needs a location path. The path string is built only
		// from node tests and axis codes, so bracketed predicates never reach it.
		for (int i = 0; i < steps.size(); i++) {
			Step step = (Step) steps.get(i);
			// axis of the step , e.g. Child , descendant..
			if (step.getAxis() == 5) {
				// A step whose axis code is 5 adds a wildcard segment instead of its node test.
				// For a relative query queryStr already starts with '*', so this always appends
				// ".*". As the first step of a root query, queryStr is still empty and nothing is
				// appended.
				if (queryStr.length() != 0) {
					queryStr += ".*";
				} else if (queryStr.length() == 0 && !fromRoot) {
					queryStr += "*";
				}
			} else {
				// Every other step appends '.' plus its node test, so the string gains exactly one
				// segment per such step.
				queryStr += "." + step.getNodeTest();
			}
			// get predicates of the step
			for (int k = 0; k < step.getPredicatesCount(); k++) {
				// Each predicate must be a FilterExpr wrapping a Literal, or these casts throw
				// ClassCastException. The literal's value lands only in the local parameter and is
				// not returned, which is why every caller sets its predicate string itself.
				FilterExpr stepPredicate = (FilterExpr) step.getPredicate(k);
				Literal primary = (Literal) stepPredicate.getPrimary();
				predicate = primary.getValue();

			}
		}
		// One pattern can match several concrete schema paths, and every caller loops over all of
		// them. An empty Vector means no schema path matched, and the caller's loop then does
		// nothing.
		Path path = new Path(queryStr);
		Vector paths = schema.searchPath(path);
		return paths;
	}
	
	/**
	 * this method executes the queries given with its order number
	 * 
	 * @param queryType, type
	 *            of the query
	 * @throws Exception
	 */
	public long executeQuery(int queryType) throws Exception {
		// Each case records startTime, runs its pattern with fromRoot true, records finishTime and
		// returns what Utils4TXML computes from the two stamps. The printed label has no value
		// after it, because the time is only returned here.
		switch (queryType) {
		case QType1:
			startTime = System.currentTimeMillis();
			/* ############## Query Pattern Q00-S1E1-B1V1 ################## */
			executeQuery1(true);
			finishTime = System.currentTimeMillis();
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

		default:
			// An unknown number such as 0 or 14 prints this message and falls out of the switch to
			// return -1. A caller that sums results, as the runTests methods do, would add that -1
			// into its total.
			System.out.println("Invalid query Type");
			break;
		}
		// Reached only through the default branch, since every valid case returns from inside the
		// switch.
		return -1;
	}

	/**
	 * this method parses the given Xpath query
	 * 
	 * @param pattern
	 *             the xpath query
	 * @return parsed expression, or null if parsing fails
	 */
	public Expr parseQuery(String pattern) {
		// run the parser and get the parsed steps

		Reader stream = new StringReader(pattern);
		// The parser reads the whole pattern from a StringReader. Tracing is switched off so that
		// a successful parse prints nothing.
		XPathParser xpp = new XPathParser(stream);
		xpp.disable_tracing();
		Expr expr = null;
		try {
			// On a ParseException the stack trace and a message go to the console, and null is
			// returned instead of rethrowing. Callers that cast or dereference the result must
			// therefore get parseable text.
			expr = xpp.XPath();
		} catch (ParseException e) {
			e.printStackTrace();
			System.out.println("Failed parse.");
			return null;
		}
		return expr;
	}

	/**
	 * This query pattern retrieves the surgeon name elements whose value matches
	 * the given surgeon name from the path index.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery13(boolean fromRoot) throws Exception {
		// This value lookup has no join step. The predicate is set by hand below because
		// retrievePath does not hand the bracketed literal back. It must equal the literal inside
		// query1 for the index lookup to match the XPath.
		String predicate = "";
		String query1 = "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName['Doctor_A_0']";
		setQuery(query1);
		predicate = "Doctor_A_0";
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		// Tries each schema path that matched the query. Every dot becomes a slash so the path
		// fits the keys of the in-memory path index map; for example "a.b.c" becomes "a/b/c".
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			// Path indexes are cached in the schema, and a miss loads the index from disk into the
			// same map. If the map still lacks it after loading, the whole method returns and any
			// remaining paths are skipped.
			if (pathIndex == null) {
				// load path index from disk
				schema.loadPathIndexToMemory(path);
				pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			}
			if (pathIndex == null) {
				return;
			}
			// Double and single quotes are stripped, so 'Doctor_A_0' and "Doctor_A_0" are both
			// looked up as Doctor_A_0. Later iterations strip an already stripped value, which
			// changes nothing.
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			// A null result is treated as no match and prints the no-match line, once per schema
			// path. A non-null Vector prints one line for every element it holds.
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if (pathIndexElements != null) {
				Enumeration enumeration = pathIndexElements.elements();
				while (enumeration.hasMoreElements()) {
					PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
					System.out.println("\nQuery 13 Result\n: Surgeon Name ID= " + pathIndexElement.getNodeId()
							+ " Surgeon Name= " + pathIndexElement.getValue());
				}
			} else {
				System.out.println("Query 13 Result: No matched records");
			}
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q00-S1E1-B1V1
	 * represents a query that retrieves surgeon names of the surgery for the given
	 * patient ID.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery1(boolean fromRoot) throws Exception {
		// Finds id elements equal to patient_1_1 and climbs to each one's intraoperativePeriod
		// ancestor. It then prints the surgeonName values that the join index stores under that
		// same ancestor.
		String predicate = "";
		String query1 = "patient/surgery/intraoperativePeriod/patientInformation/id['patient_1_1']";
		String resultPath = "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName";
		setQuery(query1);
		// patientInformation
		predicate = "patient_1_1";
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			if (pathIndex == null) {
				// load path index from disk
				schema.loadPathIndexToMemory(path);
				pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			}
			if (pathIndex == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if (pathIndexElements != null) {
				Enumeration enumeration = pathIndexElements.elements();
				while (enumeration.hasMoreElements()) {
					PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
					System.out.println("\nQuery 1 Result\n: Surgeon Name ID= " + pathIndexElement.getNodeId()
							+ " Surgeon Name= " + pathIndexElement.getValue());
					// getLhm maps schema element objects to this node's ancestor local ids, so the
					// schema element named intraoperativePeriod serves as the key. A match whose
					// map lacks that key is printed but not joined.
					Object ancestor = schema.getSchemaElementsByName().get("intraoperativePeriod");
					if (pathIndexElement.getLhm().containsKey(ancestor)) {
						// The ancestor's full node id is the document id, an underscore, then the
						// ancestor's local id. For example, document 3 with ancestor id 17 gives
						// "3_17", the form the join index is searched by.
						String parentId = pathIndexElement.getDocId() + "_" + pathIndexElement.getLhm().get(ancestor);
						// The join index must hold at least one element for this id, because only
						// the first element is used and it is taken without a check.
						Vector joinElementVector = this.schema.getJoinIndex().getElementsWithNodeId(parentId);
						JoinIndexElement parentElement = (JoinIndexElement) joinElementVector.get(0);
						// getPathElements yields the elements under that ancestor that lie on
						// resultPath. This is how surgeon names are reached from a match on a
						// different branch of the same intraoperativePeriod.
						List pathElements = parentElement.getPathElements(resultPath);
						for (int i = 0; i < pathElements.size(); i++) {
							PathIndexElement pathElement = (PathIndexElement) pathElements.get(i);
							System.out.println("Patient ID= = " + pathElement.getValue());
						}
					}
				}
			}
		}
		// Writes the address table header back once all paths are done. An early return on a
		// missing path index skips this call.
		this.addressTableFile.updateHeader();
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q00-S1E2-B1V1
	 * represents a query that retrieves urine output amounts with respect to the
	 * given drug's name.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery2(boolean fromRoot) throws Exception {
		// The predicate is set up front because retrievePath does not return the literal.
		// joinPathId is the schema's id for the urine output path and keys each join element's map
		// of path instances.
		String predicate = "FENTANYL";
		String query2 = "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/UrineOutput/urineOutputTypeAmount";
		String joinPathId = Schema.getSchemaIdInfo(joinPath);

		setQuery(query2);
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			if (pathIndex == null) {
				// load path index from disk
				schema.loadPathIndexToMemory(path);
				pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			}
			if (pathIndex == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if (pathIndexElements != null) {
				Enumeration enumeration = pathIndexElements.elements();
				while (enumeration.hasMoreElements()) {
					PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
					// Get the ancestor
					String ancestorNodeId = pathIndexElement.getDocId() + "_"
							+ (String) pathIndexElement.getLhm().get("CaseData");
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					// A null join result skips this element. Otherwise only the first join
					// element's map from path id to a Vector of PathIndexElement is consulted, and
					// a missing joinPathId key prints nothing.
					if (joinEl != null) {
						JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						if (pathIndexInstancesHashMap.containsKey(joinPathId)) {
							Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
							Enumeration pathInstanceEnum = pathInstance.elements();
							while (pathInstanceEnum.hasMoreElements()) {
								PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
								System.out.println(
										"Urine Outputs = " + result.getValue() + " elements: " + result.getNodeId());

							}
						}
					}
				}
			}
		}
		// Writes the address table header once after all schema paths, unless a missing path index
		// returned early.
		this.addressTableFile.updateHeader();
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q01-S1E2-B2V1
	 * represents a query that retrieves Estimated Blood Loss values with respect to
	 * the given drug name.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery3(boolean fromRoot) throws Exception {
		// Unlike pattern 2, the join path id here comes from the schema's path-to-id map. Drug
		// names are matched against FENTANYL_1, and the estimated blood loss amounts under the
		// same CaseData are followed back to their stored time versions.
		String predicate = "FENTANYL_1";
		String query3 = "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL_1']";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/EstimatedBloodLoss/EstimatedBloodLossAmount";
		String joinPathId = (String) schema.getPathIDMap().get(joinPath);
		setQuery(query3);
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			if (pathIndex == null) {
				// load path index from disk
				schema.loadPathIndexToMemory(path);
				pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			}
			if (pathIndex == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if (pathIndexElements != null) {
				Enumeration enumeration = pathIndexElements.elements();
				while (enumeration.hasMoreElements()) {
					PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
					// Get the ancestor
					String ancestorNodeId = pathIndexElement.getDocId() + "_"
							+ (String) pathIndexElement.getLhm().get(schema.getSchemaElementsByName().get("CaseData"));
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					if (joinEl != null) {
						JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						if (pathIndexInstancesHashMap.containsKey(joinPathId)) {
							Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
							Enumeration pathInstanceEnum = pathInstance.elements();
							System.out.println("\nQuery 3 Results:");
							while (pathInstanceEnum.hasMoreElements()) {
								PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
								// getTimeStamps returns an array filled from the front. The loop
								// stops at the first null or literal "null" entry, so entries t1,
								// t2, null visit only t1 and t2.
								String[] timeStamps = result.getTimeStamps();
								for (int i = 0; i < timeStamps.length && timeStamps[i] != null
										&& !timeStamps[i].equals("null"); i++) {
									Object o = timeStamps[i];
									// Each time stamp, paired with the result's document id, names
									// one stored time element. A null address skips that stamp and
									// moves to the next one.
									AddressTable address = addressTableFile.getAddressTable(o.toString(),
											result.getDocId(), addressTableFile);
									if (address != null) {
										long locationStart = address.getLocationStart();
										System.out.println("result.getDocId() = " + o.toString());
										System.out.println("result = " + result.getDocId());
										// The writer reads the time element back from the
										// address's start location. Its valid-time low and high
										// ranges are printed as the bounds of that version.
										XMLTimeElement xmlTimeElement = xtr.readTimeElementFromDisk(locationStart);
										XMLTimeRange low = xmlTimeElement.getVT().getLow();
										XMLTimeRange high = xmlTimeElement.getVT().getHigh();
										System.out.println("VT history of the result: " + xmlTimeElement.getLabel());
										System.out.println(
												"VT Low = " + low.getValue() + " VT High = " + high.getValue());
									}
								}

							}
						}

					}
				}
			}
		}
		// Header write-back after every path, as in patterns 1 and 2.
		this.addressTableFile.updateHeader();
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q00-S1E3-B1V1
	 * represents a query that retrieves drug amount values with respect to the
	 * given time interval.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery4(boolean fromRoot) throws Exception {
		// This interval-only pattern sends the hour window below to rangeQueryWtihMBR over the
		// drug amount path, then reads each hit back from disk for its value. No value predicate
		// takes part.
		String predicate = "";
		String query4 = "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugAmount";
		// GregorianCalendar months are zero-based, so the month argument 9 is the tenth month. The
		// two instants lie one hour apart and become slots 0 and 1 in milliseconds since the
		// epoch.
		Calendar start = new GregorianCalendar(2006, 9, 12, 18, 35);
		Calendar finish = new GregorianCalendar(2006, 9, 12, 19, 35);
		// The search rectangle has eight slots. Every slot starts at -1, and only the pairs this
		// pattern constrains are overwritten, here slots 0 and 1.
		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
			searchMrb[i] = -1;
		}
		searchMrb[0] = start.getTime().getTime();
		searchMrb[1] = finish.getTime().getTime();
		setQuery(query4);
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;

		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");

			// The TAR index map must already hold an entry for this path. Without one the method
			// returns at once and skips the final header write.
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			// The result is a list of SortedLinList leaves. myCount in each one gives how many of
			// its entries are in use, and only those are read.
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				System.out.println("\nQuery 4 Results:");
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					if (sortedLinList.myCount > 0) {
						for (int k = 0; k < sortedLinList.myCount; ++k) {
							Data data = (Data) sortedLinList.get(k);
							String xmlElementID = data.getXmlElement();
							// Retrieve the element address from the address table
							AddressTable address = addressTableFile.getAddressTable(xmlElementID.split("_")[1],
									xmlElementID.split("_")[0], addressTableFile);
							// Here the header is written after every single lookup, in addition to
							// the final call after the loop.
							addressTableFile.updateHeader();
							if (address != null) {
								long locationStart = address.getLocationStart();
								// The element is read back from disk for its value, tree label and
								// node label. The path index is not used in this pattern.
								XMLElement xmlElement = xtr.readElementFromDisk(locationStart);
								String value = xmlElement.getValue().getValue();
								System.out.println("value = " + value + " tree id: " + xmlElement.getTreeLabel()
										+ " nodeID: " + xmlElement.getLabel());
							}
						}
					}
				}
			} else {
				System.out.println("Query 4 Result: No matched records");
			}
		}
		this.addressTableFile.updateHeader();
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q11-S2E3-B2V1
	 * represents a query that retrieves tidal amount values whose MBRs overlap the
	 * MBRs of the temperature values equal to 41.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery5(boolean fromRoot) throws Exception {
		// Finds temperature elements equal to 41 and gathers their MBR index entries. It then
		// walks the tidal amounts under the same CaseData ancestor and prints those whose MBR ids
		// appear in the overlap lists of the temperature MBRs.
		String predicate = "41";
		String query5 = "patient/surgery/intraoperativePeriod/CaseData/Temperature/TemperatureAmount";
		String joinPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";
		String resultPath = "patient/surgery/intraoperativePeriod/CaseData/Tidal/TidalAmount";

		// This join path id comes from Schema.getSchemaPathNumber and keys the join element's map
		// of path instances. Because joinPath equals resultPath, the tidal path is both the join
		// target and the printed result.
		String joinPathId = Schema.getSchemaPathNumber(joinPath);

		setQuery(query5);
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			if (pathIndex == null) {
				// load path index from disk
				schema.loadPathIndexToMemory(path);
				pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
			}
			if (pathIndex == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			Vector pathIndexElements = pathIndex.getElementsWithValue(predicate);
			if (pathIndexElements != null) {
				Enumeration enumeration = pathIndexElements.elements();
				while (enumeration.hasMoreElements()) {
					PathIndexElement pathIndexElement = (PathIndexElement) enumeration.nextElement();
					// Built fresh for each temperature match, it maps each raw MBR id string to
					// the MBR index element fetched for it.
					Map mbrMap = new HashMap<>();
					String[] mbrIds = pathIndexElement.getMbrId();
					for (int i = 0; i < mbrIds.length; i++) {
						String mbrId = mbrIds[i];
						// MBR ids fill the array from the front, and the first null or "null" ends
						// the scan. Each id reads key=id: the part before '=' selects an MBR index
						// from the schema cache, loading it on a miss, and the part after it
						// selects the element. For example "m=5" uses index m and asks it for
						// element 5.
						if (mbrId != null && !mbrId.equals("null")) {
							String[] mbrStr = mbrId.split("=");
							MBRIndex mbrIndex = (MBRIndex) schema.getMbrIndicesInMemory().get(mbrStr[0]);
							if (mbrIndex == null) {
								// load MBR index from disk
								schema.loadMbrIndexToMemory(mbrStr[0]);
								mbrIndex = (MBRIndex) schema.getMbrIndicesInMemory().get(mbrStr[0]);
							}
							mbrMap.put(mbrId, mbrIndex.getMbrElementWithTarPathAndMbrId(mbrStr[1]));
						} else {
							break;
						}
					}
					// The string forms of these schema element objects go to getAncestorFullID. It
					// returns the full node id that the join index is searched by.
					Object ancestor = schema.getSchemaElementsByName().get("CaseData");
					Object ancestor2 = schema.getSchemaElementsByName().get("Tidal");

					String ancestorNodeId = pathIndexElement.getAncestorFullID(ancestor.toString());
					Vector joinEl = joinIndex.getElementsWithNodeId(ancestorNodeId);
					if (joinEl != null) {
						// Only the first join element for the CaseData id is consulted. A join
						// element without the joinPathId entry contributes nothing.
						JoinIndexElement joinIndexElement = (JoinIndexElement) joinEl.get(0);
						// Get the path elements associated with the given jointPath
						HashMap pathIndexInstancesHashMap = joinIndexElement.getPathIndexInstancesHashMap();
						if (pathIndexInstancesHashMap.containsKey(joinPathId)) {
							Vector pathInstance = (Vector) pathIndexInstancesHashMap.get(joinPathId);
							Enumeration pathInstanceEnum = pathInstance.elements();
							while (pathInstanceEnum.hasMoreElements()) {
								PathIndexElement result = (PathIndexElement) pathInstanceEnum.nextElement();
								String[] joinMbrIds = result.getMbrId();
								for (Iterator iterator = mbrMap.keySet().iterator(); iterator.hasNext();) {
									MBRIndexElement mbrElement = (MBRIndexElement) mbrMap.get(iterator.next());
									// Only MBR elements whose overlap string has a comma after its
									// first character are examined, so a single overlapped id with
									// no comma is passed over. The split below uses
									// getStrOverlappedMbrs, a different getter from the one tested
									// here.
									if (mbrElement.getOverlappedMbrsString().indexOf(",") > 0) {
										String[] overlappedMbrs = mbrElement.getStrOverlappedMbrs().split(",");
										for (int i = 0; i < overlappedMbrs.length; i++) {
											String overlappedMbr = overlappedMbrs[i];
											// The tidal element's MBR ids are also read only up to
											// the first null or "null". Each id equal to an
											// overlapped MBR id triggers a second join from that
											// element's Tidal ancestor.
											for (int k = 0; k < joinMbrIds.length; k++) {
												String joinMbrId = joinMbrIds[k];
												if (joinMbrId != null && !joinMbrId.equals("null")) {
													if (joinMbrId.equals(overlappedMbr)) {
														// The Tidal ancestor's full id must exist in the
														// join index, since its first element is taken
														// without a check. The tidal amounts under it are
														// reread, and only those carrying the same MBR id
														// print. One tidal amount can therefore print once
														// for each temperature MBR that lists it.
														String drugID = result.getAncestorFullID(ancestor2.toString());
														JoinIndexElement drug = (JoinIndexElement) schema.getJoinIndex()
																.getElementsWithNodeId(drugID).get(0);
														List drugNames = drug.getPathElements(resultPath);
														for (int l = 0; l < drugNames.size(); l++) {
															PathIndexElement drugName = (PathIndexElement) drugNames
																	.get(l);
															for (int t = 0; t < drugName.getMbrId().length; t++) {
																if (drugName.getMbrId()[t] != null
																		&& !drugName.getMbrId()[t].equals("null")) {
																	if (drugName.getMbrId()[t].equals(joinMbrId)) {
																		System.out.println("tidal amount = "
																				+ drugName.getNodeId() + "-"
																				+ drugName.getValue());
																	}
																} else {
																	break;
																}

															}
														}
													}
												} else {
													break;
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
	 * With respect to the schema specified earlier, the query pattern Q00-S1E4-B1V1
	 * represents a query that retrieves WBC (white blood cell) values for the given
	 * time interval.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery6(boolean fromRoot) throws Exception {
		// Finds wbc values that match both a valid-time window in slots 0 and 1 and an action-time
		// window in slots 6 and 7 through matchQueryWithMBR. Hits are collected across all paths,
		// deduplicated by node id and printed once at the end.
		String predicate = "";
		String query6 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query6);
		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006, 9, 12, 16, 0);
		Calendar finishVT = new GregorianCalendar(2006, 9, 12, 20, 30);

		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006, 9, 12, 17, 0);
		Calendar finishAT = new GregorianCalendar(2006, 9, 12, 18, 20);

		// The slot pairs as labelled across these patterns are 0-1 valid time, 2-3 transaction
		// time, 4-5 existence time and 6-7 action time. Each pair holds a start and an end in
		// epoch milliseconds.
		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		searchMrb[0] = startVT.getTime().getTime();
		searchMrb[1] = finishVT.getTime().getTime();
		searchMrb[6] = startAT.getTime().getTime();
		searchMrb[7] = finishAT.getTime().getTime();

		Vector pathVector = this.retrievePath(fromRoot, predicate);
		String path;
		// Collects hits across all schema paths so that an element reached through several leaves
		// prints once. For a node id seen twice, the first element stored is kept.
		Map resultMap = new HashMap<>();
		int size = pathVector.size();
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");

			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.matchQueryWithMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						// The path index is expected to hold every element id the tree returns,
						// since getNodeId is called on the lookup result without a check.
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						if (!resultMap.containsKey(pathElement.getNodeId())) {
							resultMap.put(pathElement.getNodeId(), pathElement);
						}
					}
				}
			} else {
				System.out.println("Query 6 Result: No matched records");
			}
		}
		// Results print in HashMap iteration order, which follows neither the tree order nor the
		// node ids.
		System.out.println("\nQuery 6 Results:");
		for (Iterator iterator = resultMap.keySet().iterator(); iterator.hasNext();) {
			PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
			System.out.println(
					"value = " + pathIndexElement.getValue() + " pathElement: " + pathIndexElement.getNodeId());
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q01-S1E4-B2V1
	 * represents a query that retrieves WBC for the given time interval and are
	 * action time stamped.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery7(boolean fromRoot) throws Exception {
		// Follows pattern 6's flow but uses rangeQueryWtihMBR and adds a transaction-time window
		// in slots 2 and 3. Hits are not deduplicated: each leaf entry prints as soon as it is
		// found.
		String predicate = "";
		String query7 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query7);

		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006, 9, 12, 16, 0);
		Calendar finishVT = new GregorianCalendar(2006, 9, 15, 21, 30);

		// Transaction Time Interval
		Calendar startTT = new GregorianCalendar(2006, 9, 12, 18, 10);
		Calendar finishTT = new GregorianCalendar(2006, 9, 15, 18, 25);

		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006, 9, 12, 17, 0);
		Calendar finishAT = new GregorianCalendar(2006, 9, 15, 18, 15);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		searchMrb[0] = startVT.getTime().getTime();
		searchMrb[1] = finishVT.getTime().getTime();
		searchMrb[2] = startTT.getTime().getTime();
		searchMrb[3] = finishTT.getTime().getTime();
		searchMrb[6] = startAT.getTime().getTime();
		searchMrb[7] = finishAT.getTime().getTime();

		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");

			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						// The header sits inside the inner loop, so it repeats before every result
						// line.
						System.out.println("\nQuery 7 Results:");
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						System.out.println("NodeId = " + pathElement.getNodeId() + " Value = " + pathElement.getValue());
					}
				}
			} else {
				System.out.println("Query 7 Result: No matched records");
			}
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q01-S2E3-B2V1
	 * represents a query that retrieves Gases and Agents for the given time
	 * interval and are action time stamped.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery8(boolean fromRoot) throws Exception {
		// Constrains all four slot pairs, including existence time in slots 4 and 5, and otherwise
		// prints results exactly as pattern 7 does.
		String predicate = "";
		String query8 = "patient/surgery/intraoperativePeriod/CaseData/GasesAndAgents/Gase/GaseTypeAmount";
	
		setQuery(query8);

		// Valid Time Interval
		Calendar startVT = new GregorianCalendar(2006, 9, 12, 16, 0);
		Calendar finishVT = new GregorianCalendar(2006, 9, 16, 21, 30);

		// Transaction Time Interval
		Calendar startTT = new GregorianCalendar(2006, 9, 12, 18, 10);
		Calendar finishTT = new GregorianCalendar(2006, 9, 16, 18, 45);

		// Existence Time Interval
		Calendar startET = new GregorianCalendar(2006, 9, 12, 18, 43);
		Calendar finishET = new GregorianCalendar(2006, 9, 12, 18, 47);

		// Action Time Interval
		Calendar startAT = new GregorianCalendar(2006, 9, 12, 17, 0);
		Calendar finishAT = new GregorianCalendar(2006, 9, 16, 18, 45);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		searchMrb[0] = startVT.getTime().getTime();
		searchMrb[1] = finishVT.getTime().getTime();

		// The pairs are written out of slot order. Only the slot each value lands in matters to
		// the range query.
		searchMrb[4] = startET.getTime().getTime();
		searchMrb[5] = finishET.getTime().getTime();

		searchMrb[2] = startTT.getTime().getTime();
		searchMrb[3] = finishTT.getTime().getTime();

		searchMrb[6] = startAT.getTime().getTime();
		searchMrb[7] = finishAT.getTime().getTime();

		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");

			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						System.out.println("\nQuery 8 Results:");
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						System.out.println("NodeId = " + pathElement.getNodeId() + " Value = " + pathElement.getValue());
					}
				}
			} else {
				System.out.println("Query 8 Result: No matched records");
			}
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q10-S1E4-B2V1
	 * represents a query that retrieves WBC for the given time interval and are
	 * transaction time stamped.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery9(boolean fromRoot) throws Exception {
		// Only the transaction-time pair is set, so the other three pairs keep -1. Hits are
		// deduplicated by the leaf's element id with a containsKey guard, which keeps the first
		// element stored.
		String predicate = "";
		String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query9);

		// TT Time Interval
		Calendar startTT = new GregorianCalendar(2006, 9, 12, 18, 35);
		Calendar finishTT = new GregorianCalendar(2006, 9, 16, 19, 31);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}

		searchMrb[2] = startTT.getTime().getTime();
		searchMrb[3] = finishTT.getTime().getTime();

		Map resultMap = new HashMap<>();
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");

			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						if (!resultMap.containsKey(xmlElementID)) {
							resultMap.put(xmlElementID, pathElement);
						}
					}
				}
			} else {
				System.out.println("Query 9 Result: No matched records");
			}
		}
		System.out.println("\nQuery 9 Results:");
		for (Iterator iterator = resultMap.keySet().iterator(); iterator.hasNext();) {
			PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
			System.out.println(
					"NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue());
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q11-S1E4-B2V1
	 * represents a query that retrieves temporal version of the given node for the
	 * time instant.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery10(boolean fromRoot) throws Exception {
		// Queries a single instant: only slot 2, the transaction-time start, is set, and slot 3
		// keeps its -1 like every other unset slot.
		String predicate = "";
		String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query9);

		// TT Time Interval
		Calendar startTT = new GregorianCalendar(2006, 9, 12, 18, 32);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		searchMrb[2] = startTT.getTime().getTime();
		Map resultMap = new HashMap<>();
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						// put replaces any earlier element for a repeated id, unlike pattern 9's
						// containsKey guard. Either way the map keeps one entry per element id.
						resultMap.put(xmlElementID, pathElement);
					}
				}
			} else {
				System.out.println("Query 10 Result: No matched records");
			}
		}
		System.out.println("\nQuery 10 Results:");
		for (Iterator iterator = resultMap.keySet().iterator(); iterator.hasNext();) {
			PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
			System.out.println(
					"NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue());
		}

	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q11-S1E4-B3V1
	 * represents a query that retrieves latest recorded and transaction stamped
	 * version of the given node.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery11(boolean fromRoot) throws Exception {
		// The transaction-time pair gets the same instant for start and end, a zero-width interval
		// in slots 2 and 3. The rest of the flow mirrors pattern 10.
		String predicate = "";
		String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query9);

		// TT Time Interval
		Calendar TT = new GregorianCalendar(2006, 9, 16, 19, 31);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		searchMrb[2] = TT.getTime().getTime();
		searchMrb[3] = TT.getTime().getTime();
		Map resultMap = new HashMap<>();
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			List resultList = multiDimensionalIndexes.rangeQueryWtihMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						resultMap.put(xmlElementID, pathElement);
					}
				}
			} else {
				System.out.println("Query 11 Result: No matched records");
			}
		}
		System.out.println("\nQuery 11 Results:");
		for (Iterator iter = resultMap.keySet().iterator(); iter.hasNext();) {
			PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iter.next());
			System.out.println(
					"NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue());
		}
	}

	/**
	 * With respect to the schema specified earlier, the query pattern Q12-S1E4-B3V1
	 * represents a query that retrieves history of the given node.
	 * 
	 * @param fromRoot
	 */
	public void executeQuery12(boolean fromRoot) throws Exception {
		// The transaction-time pair runs from 0, the epoch, up to the given instant, covering
		// every transaction time before it. The rectangle goes to matchQueryWithMBR rather than
		// the range query.
		String predicate = "";
		String query9 = "patient/surgery/preoperativePeriod/labResults/wbc";
		setQuery(query9);

		// TT Time Interval
		Calendar TT = new GregorianCalendar(2006, 9, 16, 19, 30);

		long[] searchMrb = new long[8];
		for (int i = 0; i < searchMrb.length; ++i) {
			searchMrb[i] = -1;
		}
		// From
		searchMrb[2] = 0;

		// To
		searchMrb[3] = TT.getTime().getTime();

		Map resultMap = new HashMap<>();
		Vector pathVector = this.retrievePath(fromRoot, predicate);
		int size = pathVector.size();
		String path;
		for (int j = 0; j < size; ++j) {
			path = pathVector.elementAt(j).toString();
			path = path.replace(".", "/");
			// Make sure the index structure is constructed previously and stored under the
			// indices directory
			AR tar = (AR) schema.getTARIndexMap().get(path);
			if (tar == null) {
				return;
			}
			predicate = predicate.replace("\"", "");
			predicate = predicate.replace("'", "");
			// Retrieve the matching LSEs from the ARStar Tree
			List resultList = multiDimensionalIndexes.matchQueryWithMBR(path, "Leaf", searchMrb);
			if (resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					SortedLinList sortedLinList = (SortedLinList) resultList.get(i);
					for (int k = 0; k < sortedLinList.myCount; ++k) {
						Data data = (Data) sortedLinList.get(k);
						String xmlElementID = data.getXmlElement();
						// Retrieve value from the corresponding path index

						PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						if (pathIndex == null) {
							// load path index from disk
							schema.loadPathIndexToMemory(path);
							pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(path);
						}
						if (pathIndex == null) {
							return;
						}
						PathIndexElement pathElement = pathIndex.getElementWithNodeId(xmlElementID);
						resultMap.put(xmlElementID, pathElement);
					}
				}
			} else {
				System.out.println("Query 12 Result: No matched records");
			}
		}
		System.out.println("\nQuery 12 Results:");
		for (Iterator iterator = resultMap.keySet().iterator(); iterator.hasNext();) {
			PathIndexElement pathIndexElement = (PathIndexElement) resultMap.get(iterator.next());
			System.out.println(
					"NodeId = " + pathIndexElement.getNodeId() + " Value = " + pathIndexElement.getValue());
		}
	}

	/**
	 * Main method of the class . this method executes queries 1 to 12 in
	 * sequence.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Loads the repository with the default schema, then runs patterns in order. The
		// pre-increment makes the first call use 1 and the last use 12, so pattern 13 is never run
		// from here. The returned timings are discarded.
		TXML_AR txml = new TXML_AR();
		txml.loadTXML4DefaultSchema();
		QueryEvaluation qe = new QueryEvaluation(txml);
		int count = 0;
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
		qe.executeQuery(++count);
	}

	/**
	 * Runs pattern 7 ten times and averages the timings with integer division, so ten runs
	 * totalling 57 ms report 5. The address table file is closed only after the loop, so every run
	 * shares it while it is open.
	 */
	public void runTests3() throws Exception {
		int choice = 7;
		long mean = 0;
		int loopCount = 10;

		for (int i = 0; i < loopCount; i++) {
			mean += executeQuery(choice);
		}

		if (mean != 0)
			mean = mean / loopCount;

		System.out.println("mean for the query type: = " + choice + " --> " + mean);

		addressTableFile.close();

	}

	/**
	 * Runs pattern 3 eleven times and discards the first timing. The other ten are averaged as a
	 * double; for example 120 ms over runs 2 to 11 gives 12.0.
	 */
	public void runTests2() throws Exception {
		int choice = 3;
		double mean = 0;
		long temp = 0;
		int loopCount = 11;
		for (int i = 0; i < loopCount; i++) {
			temp = executeQuery(choice);
			// the first run is a warm-up and is not counted
			if (i != 0) {
				mean += temp;
			}
		}

		if (mean != 0)
			mean = mean / (loopCount - 1);

		System.out.println("mean for the query type: = " + choice + " --> " + mean);

		addressTableFile.close();

	}

	/**
	 * Times a single run of pattern 6. With loopCount 1 the reported mean is just that run's time,
	 * and the address table file is closed afterwards.
	 */
	public void runTests() throws Exception {
		int choice = 6;
		long mean = 0;
		int loopCount = 1;

		for (int i = 0; i < loopCount; i++) {
			mean += executeQuery(choice);
		}

		if (mean != 0)
			mean = mean / loopCount;

		System.out.println("mean for the query type: = " + choice + " --> " + mean);

		addressTableFile.close();

	}

}
