package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.helper.MessageDigest5;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

/**
 * Application sid of an id: a keyed digest (HMAC) of the id. The key is made
 * when the class loads, so sids hold for the life of the application.
 */
public class SecurityHandler {

	public static final SecurityHandler SINGLETON = new SecurityHandler();

	private static final String ALGORITHM = "HmacSHA256";

	private Key key;

	protected SecurityHandler() {
		try {
			key = KeyGenerator.getInstance(ALGORITHM).generateKey();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public String getApplicationSid(String id) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(key);
			return MessageDigest5.hex2Str(mac.doFinal(id.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
