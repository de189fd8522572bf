/*
 * Reads JavaBean-style properties by reflection, calling public no-argument getters one name at a
 * time and following a delimited path through nested beans.
 */
package com.siemens.tr.ik.helper;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.StringTokenizer;

public class ReflectionUtils {

	
	public static Object newInstance(String className) throws ClassNotFoundException , IllegalAccessException ,InstantiationException {
		Class cls = Class.forName(className);
		return cls.newInstance();
		
	}
	
	
	public static Object getProperty(Object obj, String propName) {
		if (obj == null) return null; 
		Class c = obj.getClass();
		Method m;
		Object obj2 = null;
		
		// Only the first character is capitalised, under Locale.US, so name becomes getName. An
		// empty name throws here, outside the try.
		propName = ((propName.charAt(0)+"").toUpperCase(Locale.US) +propName.substring(1));
		try {
			m = c.getMethod("get" + propName, null);
			obj2 = m.invoke(obj, null);
		}catch (Exception ex) {
			System.out.println("Exception occured(at getPropValue) bean "+ obj + " Prop:"+propName+ex);
		}
		return obj2;
	}

	public static Object getPropWithDelim(Object bean,String prop,String delim) {
		Object objRet = bean;
		StringTokenizer st = new StringTokenizer(prop,delim);
		while(st.hasMoreElements()) {
			String p = st.nextElement() +"";
			// Once a step returns null, every later getProperty call returns null, so address.city
			// with delimiter . yields null when getAddress does.
			objRet = getProperty(objRet,p);
		}
		return objRet;
	}	

	


}
