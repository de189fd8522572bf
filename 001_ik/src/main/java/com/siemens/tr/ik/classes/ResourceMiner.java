/*
 * Looks up named objects under a JNDI subcontext, by default java:comp/env. getInitial resolves
 * that subcontext once from a new InitialContext and caches it. extractResource prints the
 * environment keys to standard output, then looks the name up relative to that subcontext.
 */
package com.siemens.tr.ik.classes;

import java.util.Enumeration;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * ResourceMiner
 */
public class ResourceMiner {
   private String initialLookupName;
   /**
    * Cached subcontext; stays null until the first getInitial call and is then reused by every
    * later lookup.
    */
   private Context initial;

   /**
    * constructor
    * @param initialLookupName
    */
   public ResourceMiner(String initialLookupName) {
      super();
      this.initialLookupName = initialLookupName;
   }

   /**
    * constructor
    */
   public ResourceMiner() {
      this("java:comp/env");
   }

   /**
    * getInitialLookupName
    * @return initialLookupName
    */
   public String getInitialLookupName() {
      return initialLookupName;
   }

   /**
    * extractResource
    * @param name
    * @return value
    * @throws NamingException
    */
   public Object extractResource(final String name)
      throws NamingException {
      Context context = getInitial();

      for(Enumeration<?> list = context.getEnvironment().keys();
	    list.hasMoreElements();) {
	 System.out.println(list.nextElement());
      } // for
                
      return context.lookup(name);
   }

   /**
    * getInitial
    * @return initial context
    * @throws NamingException
    */
   protected Context getInitial() throws NamingException {
      // If the lookup throws, the field stays null, so the next call tries again.
      if (initial==null) {
	 Context ctx = new InitialContext();
	 String lookupName = getInitialLookupName();
	 initial = (Context)ctx.lookup(lookupName);
      } // if
      return initial;
   }

   // -------------------------------------------------------------------------- end of ResourceMiner
} // class
