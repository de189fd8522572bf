/*
 * Stores the sample record with the TAR kind once, wraps the loaded store in one QueryEvaluation
 * shared by all tests, and releases it after the last test. The tests run query 13 through its
 * runner with console output captured, and check that each query string maps to exactly one schema
 * path.
 */
package src.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import src.main.StoreFixture;

/**
 * Query 13 through its runner, and the XPath of every query of QueryEvaluation, on one sample
 * store of the TAR kind loaded in this JVM.
 */
public class QueryRunnerTest {

	/** The query strings of QueryEvaluation, in the order of their queries 1 to 13. */
	static final String[] QUERIES = {
		"patient/surgery/intraoperativePeriod/patientInformation/id['patient_1_1']",
		"patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL']",
		"patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName['FENTANYL_1']",
		"patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugAmount",
		"patient/surgery/intraoperativePeriod/CaseData/Temperature/TemperatureAmount",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/intraoperativePeriod/CaseData/GasesAndAgents/Gase/GaseTypeAmount",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/preoperativePeriod/labResults/wbc",
		"patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName['Doctor_A_0']",
	};

	static QueryEvaluation queries;

	@BeforeClass
	public static void load() throws Exception {
		StoreFixture.storeSample("TAR");
		// The store loaded here is handed back by release after the last test.
		queries = new QueryEvaluation(StoreFixture.load("TAR"));
	}

	@AfterClass
	public static void release() throws Exception {
		StoreFixture.release();
	}

	@Test
	public void runsQuery13TenTimes() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			queries.runTests2();
		} finally {
			// Restoring System.out in finally keeps later tests printing to the console even if
			// runTests2 throws.
			System.setOut(out);
		}
		// The limit of -1 keeps trailing empty strings, so ten answers always split into eleven
		// pieces. The piece after the tenth answer holds the mean line.
		String[] answers = printed.toString().split(": Surgeon Name ID= 1_5abccc.b Surgeon Name= Doctor_A_0", -1);
		assertEquals(printed.toString(), 11, answers.length);
		assertTrue(answers[10].contains("mean for the query type: = 13 --> "));
	}

	@Test
	public void parsesEveryQueryToItsSchemaPath() {
		for (int i = 0; i < QUERIES.length; i++) {
			queries.setQuery(QUERIES[i]);
			Vector paths = queries.retrievePath(true, "");
			assertEquals(QUERIES[i], 1, paths.size());
			// The expected path drops the predicate and turns slashes into dots; for example, the
			// first query gives patient.surgery.intraoperativePeriod.patientInformation.id.
			assertEquals(QUERIES[i].replaceAll("\\[.*\\]", "").replace('/', '.'), paths.get(0).toString());
			// the same query searched anywhere below the root
			assertEquals(QUERIES[i], paths, queries.retrievePath(false, ""));
		}
		// a descendant step right below the root, with no such path
		queries.setQuery("patient/surgery//surgery");
		assertEquals(0, queries.retrievePath(true, "").size());
	}

	@Test
	public void rejectsABadQuery() {
		// An unclosed predicate makes parseQuery return null instead of throwing.
		assertNull(queries.parseQuery("patient/surgery['FENTANYL'"));
	}
}
