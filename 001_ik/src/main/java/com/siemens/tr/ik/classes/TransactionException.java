package com.siemens.tr.ik.classes;

/**
 * TransactionException
 */
public class TransactionException extends RuntimeException {

   /**
    * constructor
    * @param cause
    */
   public TransactionException(Throwable cause) {
      super(cause);
   } // constructor
} // class
