/*
 * Issues and checks tokens that bind an entity id to an application hash and a creation time.
 * createSID joins class name, id, hash and a flagged timestamp with semicolons and Base64-encodes
 * the result. Validation decodes the token, requires exactly four fields and matches the id and
 * its hash. When the flag is true it also rejects tokens older than sixty minutes.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.exceptions.SIDValidationException;
import com.siemens.tr.ik.handlers.SecurityHandler;
import com.siemens.tr.ik.helper.DateUtils;
import com.siemens.tr.ik.helper.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

public class BeanSidValidator {

	/**
	 * Seconds are dropped, so the stored time is the start of the creation minute and the token's
	 * age is measured from there.
	 */
	private static final String dateFormat = "dd.MM.yyyy/HH:mm";
	private static final int SID_VALID_MINUTE = 60;
	private static final String SID_DELIM = ";";
	private static final int PARAM_LENGTH = 4;//BeanClassName, id, timeValid, sidId
	private static final Locale LOCALE  = Locale.ENGLISH;

	public static final BeanSidValidator SINGLETON = new BeanSidValidator();

	protected BeanSidValidator() {};

	public void validate(Entity entity, String sid) throws SIDValidationException {
		validate(entity.getId() + "", sid);
	}

	/**
	 * 0 ClassName
	 * 1 id
	 * 2 sidId
	 * 3 validityParam
	 * @param checkedId
	 * @param beanSid
	 * @throws SIDValidationException
	 *
	 */
	void validate(String checkedId, String beanSid)
			throws SIDValidationException {
		if (beanSid == null)
			throw new NullPointerException("sid is Null");
		retrieveBeanSidParams(beanSid);

		int counter = 0;
		String[] params = retrieveBeanSidParams(beanSid);

		String className = params[counter++];
		String id = params[counter++];
		String sidId = params[counter++];
		String timeParam = params[counter++];

		validateId(checkedId, id, sidId);

		// Tokens made with withTimeValidation false, as for email, carry false_ and skip the age
		// check.
		if (timeParam.startsWith("true_"))
			validateTime(StringUtils.subStrFromStr(timeParam, "true_"));

	}

	public String[] retrieveBeanSidParams(String sid) {
		sid = new String(Base64.decodeBase64(sid.getBytes()));
		String[] params = sid.split(SID_DELIM);
		// Split drops trailing empty strings, so the closing delimiter written by createSID still
		// gives four fields; A;7;h;false_t; splits into A, 7, h and false_t.
		if (params.length != PARAM_LENGTH)
			throw new SIDValidationException("ParamsLength should be :" + PARAM_LENGTH + " but found " + params.length);
		return params;
	}

	/**
	 * Gets the Bean id and Validate the beanSid
	 * @param beanSid
	 * @return
	 * @throws SIDValidationException
	 */
	public long getIdFromBeanSid(String beanSid) throws SIDValidationException {
		if (beanSid == null)
			throw new NullPointerException("sid is Null");
		String[] params = retrieveBeanSidParams(beanSid);
		// Index 1 is the id; passing it back as the checked id means only the hash and time checks
		// can fail here.
		String idStr = params[1];
		validate(idStr, beanSid);
		return StringUtils.str2Long(idStr, -1L);
	}

	protected void validateId(String checkedId, String retrievedId, String sidId) {
		// Both the id and the hash comparisons ignore case.
		if (!checkedId.equalsIgnoreCase(retrievedId))
			throw new SIDValidationException(
					"Id is not the same with entered, checkedId:"
							+ checkedId + " retrievedId:" + retrievedId);

		String idHash = SecurityHandler.SINGLETON.getApplicationSid(checkedId);

		if (!sidId.equalsIgnoreCase(idHash))
			throw new SIDValidationException("Id is not correct:" + checkedId);
	}

	protected void validateTime(String timeParam) {
		SimpleDateFormat dateFormating = new SimpleDateFormat(dateFormat, LOCALE);
		Date time = null;
		try {
			time = dateFormating.parse(timeParam);
		}
		catch (ParseException e) {
			throw new SIDValidationException("Time format is wrong: " + time);
		}
		long minutesBetween = DateUtils.minutesBetween(time, new Date());
		// A gap of exactly sixty minutes still passes; only a larger gap fails.
		if (minutesBetween > SID_VALID_MINUTE)
			throw new SIDValidationException("Sid Time is not Valid");
	}

	public static String createSID(Entity entity) {
		return createSID(entity.getId(), entity.getClass().getName(), true);
	}

	public static String createSID(long id, String className, boolean withTimeValidation) {
		Calendar calendar = Calendar.getInstance();
		String time = StringUtils.formatDate(calendar.getTime(), dateFormat);
		String idHash = SecurityHandler.SINGLETON.getApplicationSid(id + "");
		// The boolean prints as true or false, giving the true_ prefix that validate looks for.
		String param = className + SID_DELIM + id + SID_DELIM + idHash
				+ SID_DELIM + withTimeValidation + "_" + time + SID_DELIM;
		// getBytes and the decoding String constructor both use the platform default charset.
		return new String(Base64.encodeBase64(param.getBytes()));
	}

	public static String createSID(Entity entity, boolean withTimeValidation) {
		return createSID(entity.getId(), entity.getClass().getName(), withTimeValidation);
	}

	public static String createSIDForEmail(Entity entity) {
		// Email tokens carry no age limit.
		return createSID(entity, false);
	}
}
