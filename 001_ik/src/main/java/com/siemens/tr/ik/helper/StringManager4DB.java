/*
 * Picks a string manager per user and client for a request and caches it in the inherited managers
 * map, keyed by user name, package path and client id. The locale comes from the user's profile
 * for the request's client, or from the request when no profile matches. Strings come from a
 * client map loaded through Utils4bundle. When that load fails, a plain StringManager is built and
 * cached instead.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.bundle.Utils4bundle;
import com.siemens.tr.ik.session2.Session2Facade;
import com.siemens.tr.ik.session2.beans.Client;
import com.siemens.tr.ik.session2.beans.User;
import com.siemens.tr.ik.session2.beans.UserProfile;
import com.siemens.tr.ik.session2.beans.UserProfileHandler;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class StringManager4DB extends StringManager {
	
	private static final Logger LOGGER = Logger.getLogger(StringManager4DB.class);
    Map clientMap = new TreeMap();
    
	protected StringManager4DB(String packageName, Locale locale) throws RuntimeException {
		super();
		boolean bundleMissing = false;
		try {
			Class.forName("com.siemens.tr.ik.bundle.Utils4bundle");
			clientMap.putAll(Utils4bundle.SINGLETON.getClientMap(packageName,locale));
		} catch (Exception e) {
			// Any failure, including a missing Utils4bundle class, ends as a RuntimeException,
			// which getManager catches to fall back.
			bundleMissing = true;
		}
		if(bundleMissing) {
			throw new RuntimeException("ClassNotFound :  bundle.jar");
		}
	}


	protected String getStringInternal(String key) {
		
		String value = (String)clientMap.get(key);
		if(value == null)
			return key;
		
		return value;
				
	}


	public static synchronized StringManager getManager(HttpServletRequest request) {
		String packagePath = (String) request.getAttribute("PACKAGEPATH");
		Client client = (Client) request.getAttribute("SESSION2CLIENT");
		User user = null;
		Locale locale = request.getLocale();
		String key = "";
		
		try {
		
			user = Session2Facade.SINGLETON.extractUser(request);
			key =user.getUserName() + "::" + packagePath +  "::" + client.getId();
		}catch(Exception e) {
			return StringManager.getManager(packagePath, locale);
			
		}
		
		StringManager mgr = (StringManager) managers.get(key);
		if (mgr == null) {
			try {
				List userProfs = UserProfileHandler.SINGLETON.listPrograms(user);
				UserProfile userProfile = null;
				for (int i = 0; i < userProfs.size(); i++)  {
					UserProfile up = (UserProfile) userProfs.get(i); 
					if (up.getClient().getId() == client.getId()) {
						userProfile = up;
						break;
					}
				}
				locale = userProfile != null ? userProfile.getLocale() : locale;
				mgr = new StringManager4DB(packagePath, locale);
			} catch (Exception e) {
				LOGGER.warn(e.getMessage());
				mgr = new StringManager(packagePath, locale);
			}
			// A fallback StringManager is cached too, so later requests with the same key do not
			// retry the bundle load.
			managers.put(key, mgr);
		}
		return mgr;
	}


}
