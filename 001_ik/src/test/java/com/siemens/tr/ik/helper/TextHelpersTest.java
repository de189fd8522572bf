/*
 * Checks the string, number, date, hash and regular-expression helpers against fixed inputs and
 * expected outputs. Locale-sensitive calls pass an explicit locale so results do not depend on the
 * machine, except where a result is compared with the default NumberFormat or with date2Str on the
 * same machine. The last two tests build files in a temporary folder and run a directory-wide
 * replacement driven by a properties file or by parallel arrays.
 */
package com.siemens.tr.ik.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Text, number and date helpers.
 */
public class TextHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splitKeepsEmptyFieldsAndPicksNthField() {
		// Empty fields between and after separators are kept, so a;b;;c; gives five items, the
		// last one empty.
		assertArrayEquals(new String[] {"a", "b", "", "c", ""}, StringUtils.split("a;b;;c;"));
		assertEquals("a;b", StringUtils.array2Str(new String[] {"a", "b"}));
		// strCopy counts fields from 1, and text without any separator is returned whole as field
		// 1.
		assertEquals("bb", Utils.strCopy("aa;bb;cc", ";", 2));
		assertEquals("cc", Utils.strCopy("aa;bb;cc", ";", 3));
		assertEquals("aa", Utils.strCopy("aa;bb;cc", ";", 1));
		assertEquals("aa", Utils.strCopy("aa", ";", 1));
	}

	@Test
	public void regexCallsMatchWholeStringSplitAndReplace() {
		// matches needs the whole string to match, so the leading x makes it fail.
		assertTrue(StringUtils.matches("a1c", "a\\dc"));
		assertFalse(StringUtils.matches("xa1c", "a\\dc"));
		assertArrayEquals(new String[] {"a", "b", "c"}, StringUtils.split("a1b22c", "[0-9]+"));
		// Every run of whitespace is replaced by the pattern; Utils.replaceAll replaces every
		// literal occurrence, and Utils.replace only the first.
		assertEquals("a-b-c", StringUtils.replace("a  b c", "\\s+", "-"));
		assertEquals("acac", Utils.replaceAll("abab", "b", "c"));
		assertEquals("acab", Utils.replace("abab", "b", "c"));
	}

	/**
	 * The timeout turns an endless replacement loop into a failure.
	 */
	@Test(timeout = 5000)
	public void replaceAllEndsWhenTheNewValueHoldsTheOldOrTheOldIsEmpty() {
		// When the new value contains the old one, each - becomes -- only once; an empty old value
		// leaves the text unchanged.
		assertEquals("a--b--", Utils.replaceAll("a-b-", "-", "--"));
		assertEquals("ab", Utils.replaceAll("ab", "", "x"));
	}

	@Test
	public void numbersFollowTheGivenLocaleAndFallBackToDefault() throws Exception {
		// US grouping is accepted, so 1,234 gives 1234, and unparsable text returns the default 7.
		assertEquals(1234, StringUtils.str2Int("1,234", 0, Locale.US));
		assertEquals(7, StringUtils.str2Int("x", 7, Locale.US));
		// In German the dot groups and the comma marks decimals; a null input returns the given
		// default.
		assertEquals(1234.5, StringUtils.str2double("1.234,5", Locale.GERMANY), 0);
		assertEquals(3.0, StringUtils.str2double(null, 3.0, Locale.US), 0);
		assertEquals("1,234.50", StringUtils.decimalFormat(1234.5, "#,##0.00", Locale.US));
		// int2Str pads on the left with zeros to the width, and a number wider than the width is
		// not cut.
		assertEquals("007", Utils.int2Str(7, 3));
		assertEquals("1234", Utils.int2Str(1234, 2));
		// Rounds to two places: 23.36666 gives 23.37.
		assertEquals(23.37, Utils.round(23.36666, 2), 0);

		// This format prints zero as - or as the given text, and other values as the default
		// number instance does.
		SiemensNumberFormat nf = new SiemensNumberFormat();
		assertEquals("-", nf.format(0));
		assertEquals("none", nf.format(0, "none"));
		assertEquals(NumberFormat.getNumberInstance().format(1234.5), nf.format(1234.5));
	}

	@Test
	public void datesParseAndFormat() {
		Date d = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5).getTime();
		assertEquals("2020-01-02 03:04:05", StringUtils.formatDate(d, "yyyy-MM-dd HH:mm:ss", Locale.US));
		// The US short date 1/2/20 means 2 January 2020 at midnight; unparsable text gives null
		// rather than an exception.
		assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 2).getTime(), StringUtils.str2Date("1/2/20", null, Locale.US));
		assertNull(StringUtils.str2Date("garbage", null, Locale.US));
		// Date and time text parses to the minute, so the seconds are zero.
		assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4).getTime(), StringUtils.str2DateTime("1/2/20, 3:04 AM", Locale.US));
		assertEquals("none", Utils.date2Str((Date) null, "none"));
	}

	@Test
	public void date2StrFromResultSetBlanksTheYear1900Placeholder() {
		// Every getter of this result set returns 1900-01-01, which prints as empty; the epoch
		// prints the same as a plain Date.
		assertEquals("", Utils.date2Str(resultSetWith(java.sql.Date.valueOf("1900-01-01")), "D"));
		assertEquals(Utils.date2Str(new Date(0), ""), Utils.date2Str(resultSetWith(new java.sql.Date(0)), "D"));
	}

	private static ResultSet resultSetWith(java.sql.Date date) {
		// Dynamic proxy: each ResultSet method returns the given date, whatever column is asked
		// for.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] {ResultSet.class}, (p, m, a) -> date);
	}

	@Test
	public void turkishLettersTurnIntoAscii() {
		assertEquals("CGIOSUcgiosu", StringUtils.txt2Turkish("ÇĞİÖŞÜçğıöşü"));
		assertEquals("", StringUtils.txt2Turkish(null));
		// getFN also lower-cases the result.
		assertEquals("cagri", Utils.getFN("ÇAĞRI"));
		// trk2Eng maps İ, ı, ş, Ğ, ğ and ü to I, i, s, G, g and u, and leaves K unchanged.
		assertEquals("KIisGgu", LanguageUtils.trk2Eng("KİışĞğü"));
	}

	@Test
	public void md5HashesInLowerCaseHexAndRehashesOnNewMessage() {
		// The message given at construction is hashed; after setMessage, getHash returns the
		// digest of the new message, in lower-case hex.
		MessageDigest5 md5 = new MessageDigest5("");
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.getHash());
		md5.setMessage("a");
		assertEquals("0cc175b9c0f1b6a831c399e269772661", md5.getHash());
		// Two lower-case digits per byte with any leading zero kept, so 0x0f gives 0f.
		assertEquals("ab0f80", StringUtils.hex2Str(new byte[] {(byte) 0xab, 0x0f, (byte) 0x80}));
	}

	@Test
	public void indexTableMapsNamesToValues() {
		// Maps each name to its position: a to 0, b to 1, c to 2.
		Hashtable index = TextUtils.str2Hash("a;b;c", ';');
		String[] values = {"x", "y"};
		// b's position 1 picks y; an unknown name gives an empty string, and so does c, whose
		// position 2 lies past the two values.
		assertEquals("y", TextUtils.getIndexValue(index, "b", values));
		assertEquals("", TextUtils.getIndexValue(index, "q", values));
		assertEquals("", TextUtils.getIndexValue(index, "c", values));
	}

	@Test
	public void stringIteratorReturnsEachMatchInOrder() {
		assertEquals(List.of("1", "22", "333"), matches("a1 b22 c333", "[0-9]+"));
	}

	@Test(timeout = 5000)
	public void stringIteratorMovesOnAfterAnEmptyMatch() {
		// A pattern that can match empty yields an empty match at 0, then 1, then an empty match
		// at the end; the timeout catches an iterator that stays stuck on an empty match.
		assertEquals(List.of("", "1", ""), matches("a1", "[0-9]*"));
	}

	/** What a StringIterator over the text returns, in order. */
	private static List matches(String text, String pattern) {
		StringIterator it = new StringIterator(text, pattern);
		List found = new ArrayList();
		while (it.hasNext()) {
			found.add(it.next());
		}
		return found;
	}

	@Test
	public void placeholdersCarryTheMatchedTextIntoTheReplacement() {
		// %name% in the find text captures text, and the same placeholder in the replacement
		// inserts it; every match in the text is replaced.
		assertEquals("Hi Bob. Hi Ann.", RegExpUtils.SINGLETON.replace4All("Hello Bob! Hello Ann!", "Hello %name%!", "Hi %name%."));
		// Placeholders may appear in a different order in the replacement.
		assertEquals("1:x,2:y,", RegExpUtils.SINGLETON.replace4All("x=1;y=2;", "%k%=%v%;", "%v%:%k%,"));
		// $ and backslash in the replacement come out literally.
		assertEquals("Bob pays $5 \\ day.", RegExpUtils.SINGLETON.replace4All("Hello Bob!", "Hello %name%!", "%name% pays $5 \\ day."));
	}

	@Test
	public void directoryIsCopiedWithReplacementsFromAPropertiesFile() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		FileUtils.write2File(src + "/a.txt", "hello bob!");
		FileUtils.write2File(src + "/sub/b.txt", "say hello ann! twice: hello ann!");
		File props = tmp.newFile("replace.prop");
		// In a properties file the key ends at the first unescaped space or =, so the space is
		// written as a backslash-space; the key is hello %who%! and the value Hi %who%.
		FileUtils.write2File(props.getPath(), "hello\\ %who%!=Hi %who%");
		File dest = new File(tmp.getRoot(), "dest");

		// Copies src into dest with the rule applied to every file in the tree, including nested
		// ones.
		RegExpUtils.SINGLETON.replaceAll4Directory(src, dest, props);

		assertEquals("Hi bob", FileUtils.readFile(dest + "/a.txt"));
		// Both occurrences in the nested file are replaced, and the source file keeps its text.
		assertEquals("say Hi ann twice: Hi ann", FileUtils.readFile(dest + "/sub/b.txt"));
		assertEquals("hello bob!", FileUtils.readFile(src + "/a.txt"));
	}

	@Test
	public void directoryIsLeftAloneWhenFindsAndReplacesDiffer() throws Exception {
		File dest = new File(tmp.getRoot(), "dest");
		// One find with no replacement: the counts differ, and nothing is created at dest.
		RegExpUtils.SINGLETON.replaceAll4Directory(tmp.newFolder("src"), dest, new String[] {"a"}, new String[0]);
		assertFalse(dest.exists());
	}
}
