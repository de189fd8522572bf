/*
 * Runs a short tour of the library's helpers and prints each result. It shows the settings home
 * and loaded constants, then formats and hashes sample strings. Last, it writes a small XML file
 * into a new temporary directory, queries it with XPath, zips it and deletes the directory.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import com.siemens.tr.ik.global.Constants4Local;
import com.siemens.tr.ik.global.DbInfo;
import com.siemens.tr.ik.helper.FileUtils;
import com.siemens.tr.ik.helper.MessageDigest5;
import com.siemens.tr.ik.helper.PropertiesReader;
import com.siemens.tr.ik.helper.RegExpUtils;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.XMLUtils;
import com.siemens.tr.ik.helper.ZipUtils;

/**
 * Runs a few of the library's helper jobs and prints what they give.
 */
public class IkExample {

	public static void main(String[] args) throws Exception {
		System.out.println("settings home : " + PropertiesReader.getHome());
		Constants4Local.init();
		System.out.println("mail server   : " + Constants4Local.MAIL_SERVER);
		System.out.println("voys database : " + new DbInfo("voys/db.prop"));

		System.out.println("txt2Turkish   : " + StringUtils.txt2Turkish("Çağrı Öğüş"));
		// The pattern uses DecimalFormat syntax, so with US symbols 1234.5 should read 1,234.50.
		System.out.println("decimalFormat : " + StringUtils.decimalFormat(1234.5, "#,##0.00", Locale.US));
		System.out.println("md5(\"abc\")    : " + new MessageDigest5("abc").getHash());
		System.out.println("replace4All   : " + RegExpUtils.SINGLETON.replace4All("Hello Bob! Hello Ann!", "Hello %name%!", "Hi %name%."));

		// The files go into a new temporary directory, and the final deleteFile call is given that
		// whole directory.
		File dir = Files.createTempDirectory("ik-example").toFile();
		File xml = new File(dir, "menu.xml");
		FileUtils.write2File(xml.getPath(), "<menu><item>open</item><item>save</item></menu>");
		// The path /menu/item matches both item elements in the text written just above.
		System.out.println("xpath items   : " + XMLUtils.SINGLETON.evaluate(xml, "/menu/item").getLength());
		File zip = ZipUtils.zipFile(xml);
		System.out.println("zipped        : " + zip.getName() + " (" + zip.length() + " bytes)");
		FileUtils.deleteFile(dir);
	}
}
