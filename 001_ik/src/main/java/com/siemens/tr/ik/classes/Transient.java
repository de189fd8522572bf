package com.siemens.tr.ik.classes;

import java.util.Date;

/**
 * Transient
 */
public interface Transient {

   /**
    * isIn
    * @param date
    * @return <code>true</code> if date is between start and finish date
    */
   boolean isIn(Date date);

   /**
    * getStartDate
    * @return startDate
    */
   Date getStartDate();

   /**
    * getFinishDate
    * @return finishDate
    */
   Date getFinishDate();

   // ---------------------------------------------------------- end of interface Transient
} // interface
// EOF
