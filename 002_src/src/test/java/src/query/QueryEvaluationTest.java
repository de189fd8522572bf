package src.query;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

import src.main.StoreFixture;

/**
 * QueryEvaluation runs queries 1 to 12 against the sample store of each index kind; the
 * record holds a match for every one, so each must print exactly the record's matching values.
 */
@RunWith(Parameterized.class)
public class QueryEvaluationTest {

	/** Printed answers of each query on the sample record; times are in its windows, values are its literals. */
	static final String[][] ANSWERS = {
		{ ": Patient Name ID= 1_4abcb.b Patient Name= patient_1_1", "Surgeon ID= = Doctor_A_0" },
		{ "Urine Outputs = 150 elements: 1_5abcdf.b" },
		{ "VT Low = 12.10.2006 18:30 VT High = 12.10.2006 19:30" },
		{ "value = 10 tree id: 1 nodeID: 6abcdbc.c" },
		{ "tidal amount = 1_5abcdd.b-450", "tidal amount = 1_5abcdd.c-460" },
		{ "value = 7.2 pathElement: 1_4abbb.b" },
		{ "NodeId = 1_4abbb.b Value = 7.2" },
		{ "NodeId = 1_6abcdeb.b Value = 2" },
		{ "NodeId = 1_4abbb.b Value = 7.2" },
		{ "NodeId = 1_4abbb.b Value = 7.2" },
		{ "NodeId = 1_4abbb.b Value = 7.2" },
		{ "NodeId = 1_4abbb.b Value = 7.2" },
	};

	static final Pattern ANSWER = Pattern.compile("(?m)^(: Patient Name ID=|Surgeon ID=|Urine Outputs =|VT Low =|value =|tidal amount =|NodeId =).*$");

	@Parameters(name = "{0}")
	public static Object[] kinds() {
		return new Object[] { "TAR", "AR", "DoubleR" };
	}

	@Parameter
	public String kind;

	@Test
	public void answersQueries1To12OnTheSampleStore() throws Exception {
		StoreFixture.storeSample(kind);
		String out = StoreFixture.run("src.query.QueryEvaluation", kind);
		// each query's output ends with its time
		String[] sections = out.split("Execution time of the query \\d+ \\(milliseconds\\) : ");
		assertEquals(out, 13, sections.length);
		for (int q = 0; q < 12; q++) {
			Set answers = new HashSet();
			for (Matcher m = ANSWER.matcher(sections[q]); m.find();)
				answers.add(m.group());
			assertEquals("query " + (q + 1), new HashSet(Arrays.asList(ANSWERS[q])), answers);
		}
	}
}
