/*
 * Tests validators that ValidatorFactory builds from the rules file on the test class path; these
 * collect every broken rule of a bean into one BeanValidationException. It also tests a
 * BeanValidator passing on a message-level exception, SIDValidator on secure beans, and the sid
 * issued by BeanSidValidator. Invalid fields are compared by their bundle keys, which have the
 * form validationException.<class>.<field>.<rule>. The sid tests rebuild a sid with a changed id
 * or time to reach each rejection.
 */
package com.siemens.tr.ik.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.classes.SampleEntity;
import com.siemens.tr.ik.exceptions.SIDValidationException;
import com.siemens.tr.ik.misc.MessageType;
import com.siemens.tr.ik.validator.util.ValidationUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

/**
 * Rules file driven bean validation, SID checks.
 */
public class ValidationTest {

	/**
	 * Start of the bundle keys for SampleEntity fields; the field name and then the rule name
	 * follow it.
	 */
	static final String PREFIX = "validationException.SampleEntity.";

	public static class Form {
		private String query;
		private Integer page;

		public Form(String query, Integer page) {
			this.query = query;
			this.page = page;
		}

		public String getQuery() { return query; }
		public Integer getPage() { return page; }
	}

	/**
	 * The same path is passed twice below and must give back the same factory.
	 */
	static String rules() throws Exception {
		return new File(ValidationTest.class.getResource("/validation/rules.xml").toURI()).getPath();
	}

	/**
	 * Gathers the keys into a set, so the tests do not depend on the order of invalidFields.
	 */
	static Set<String> bundleMessages(BeanValidationException e) {
		Set<String> s = new HashSet<String>();
		for (Object o : e.invalidFields()) {
			s.add(((InvalidField) o).getBundleMessage());
		}
		return s;
	}

	@Test
	public void rulesFileValidatorsCollectEveryInvalidField() throws Exception {
		ValidatorFactory factory = ValidatorFactory.instance(rules());
		assertSame(factory, ValidatorFactory.instance(rules()));
		factory.createBeanValidator(new SampleEntity(7, "Ada Lovelace", "34000")).validate();

		// blank name: missing, not misformatted; zip misformatted; negative id
		SampleEntity bad = new SampleEntity(-5, " ", "34$a\\0");
		// All three broken rules arrive together in one exception, instead of validation stopping
		// at the first.
		BeanValidationException e = assertThrows(BeanValidationException.class,
				() -> factory.createBeanValidator(bad).validate());
		assertEquals(new HashSet<String>(Arrays.asList(PREFIX + "name.existance", PREFIX + "zip.format",
				PREFIX + "id.idValidator")), bundleMessages(e));
		for (Object o : e.invalidFields()) {
			InvalidField f = (InvalidField) o;
			if (f.getFieldName().equals("zip")) {
				// message replaces %zip% with the rejected value of the field.
				assertEquals("Zip 34$a\\0 is not a zip code", f.message("Zip %zip% is not a zip code"));
			}
			else {
				assertSame(bad, f.getBean());
			}
		}

		e = assertThrows(BeanValidationException.class,
				() -> factory.createBeanValidator(new Form("tr", null)).validate());
		// For a nested class the key uses the binary name with $. A null Integer breaks the
		// existence rule, while 0 passes.
		assertEquals(new HashSet<String>(Arrays.asList("validationException.ValidationTest$Form.page.existance")),
				bundleMessages(e));
		factory.createBeanValidator(new Form("tr", 0)).validate();

		// A missing rules file gives an empty map rather than an error.
		assertTrue(ValidationUtils.createMap("/no/such/rules.xml").isEmpty());
	}

	@Test
	public void compositeRethrowsAMessageException() {
		Validator fields = new SimpleValidator() {
			public void validate() {
				throwExceptionMessage("field");
			}
		};
		Validator message = new SimpleValidator() {
			public void validate() {
				throwExceptionMessage(MessageType.WARNING, "stop");
			}
		};
		// The second validator throws a message exception, which the composite passes on with no
		// invalid fields and its warning type kept, even though the first validator reported a
		// field.
		ValidationException e = assertThrows(ValidationException.class,
				() -> new BeanValidator(new Validator[] {fields, message}).validate());
		assertNull(e.invalidFields());
		assertEquals("stop", e.message().getBundledMessage());
		assertSame(MessageType.WARNING, e.message().getMessageType());
	}

	@Test
	public void sidValidatorChecksSecureBeansOnly() {
		SampleEntity entity = new SampleEntity(3);
		entity.setSid("abc");
		// A bean not marked secure passes even with a different sid.
		new SIDValidator(entity, "other").validate();
		entity.setSecureBean(true);
		new SIDValidator(entity, "abc").validate();
		assertThrows(SIDValidationException.class, () -> new SIDValidator(entity, "other").validate());
		// A null sid on a secure bean must fail with some RuntimeException.
		assertThrows(RuntimeException.class, () -> new SIDValidator(entity, null).validate());
	}

	/** The sid with its id and time params replaced. */
	static String changed(String sid, String id, String time) {
		// The sid splits into four params. The id is at index 1, and the part of index 3 after its
		// first underscore is the time. The result is joined with semicolons plus a trailing one
		// and Base64 encoded again.
		String[] p = BeanSidValidator.SINGLETON.retrieveBeanSidParams(sid);
		p[1] = id;
		p[3] = p[3].substring(0, p[3].indexOf('_') + 1) + time;
		return new String(Base64.encodeBase64((String.join(";", p) + ";").getBytes()));
	}

	static String minutesAgo(int minutes) {
		// The sid time format dd.MM.yyyy/HH:mm, counted back from now in minutes at 60000 ms each.
		return new SimpleDateFormat("dd.MM.yyyy/HH:mm", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - minutes * 60000L));
	}

	static String sidError(String id, String sid) {
		return assertThrows(SIDValidationException.class, () -> BeanSidValidator.SINGLETON.validate(id, sid)).getMessage();
	}

	@Test
	public void beanSidHoldsItsIdForSixtyMinutes() {
		SampleEntity entity = new SampleEntity(42);
		// A fresh sid matches its entity and gives back the id 42, and a time 59 minutes old still
		// passes.
		String sid = BeanSidValidator.createSID(entity);
		BeanSidValidator.SINGLETON.validate(entity, sid);
		assertEquals(42, BeanSidValidator.SINGLETON.getIdFromBeanSid(sid));
		BeanSidValidator.SINGLETON.validate("42", changed(sid, "42", minutesAgo(59)));

		// The rejections: an id other than the sid's, a sid whose id was changed, a time over
		// sixty minutes old, and a string that does not split into four params.
		assertTrue(sidError("43", sid).startsWith("Id is not the same"));
		assertTrue(sidError("43", changed(sid, "43", minutesAgo(0))).startsWith("Id is not correct"));
		assertEquals("Sid Time is not Valid", sidError("42", changed(sid, "42", minutesAgo(61))));
		assertTrue(sidError("42", "bm8gc2lk").startsWith("ParamsLength should be :4"));

		String mailSid = BeanSidValidator.createSIDForEmail(entity);
		// A sid made for email is still accepted 600 minutes after its time, well past the
		// sixty-minute limit of the normal sid.
		BeanSidValidator.SINGLETON.validate("42", changed(mailSid, "42", minutesAgo(600)));
	}
}
