package com.siemens.tr.ik.classes;

/**
 * Value object pattern
 */
public interface Valuable extends Comparable {

   /**
    * value
    * @return int value
    */
   int value();

   /**
    * equals
    * @param value
    * @return <code>true</code> if specified value equals with internal value
    */
   boolean equals(int value);
   
   /**
    * equals
    * @param obj
    * @return <code>true</code> if specified obj equals with internal obj
    */
   boolean equals(Valuable obj);

   // ------------------------------------------------------ end of class Valuable
} // interface
// EOF
