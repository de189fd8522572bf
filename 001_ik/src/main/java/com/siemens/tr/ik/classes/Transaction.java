package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.handlers.Identifier;

import java.sql.Connection;

/**
 * Transaction
 */
public class Transaction {
   private final Identifier identifier;
   private final Connection connection;

   /**
    * constructor
    * @param identifier
    * @param connection
    */
   public Transaction(final Identifier identifier,
	                  final Connection connection) {
      super();
      this.identifier = identifier;
      this.connection = connection;
   } // constructor

   /**
    * getConnection
    * @return connection
    */
   public Connection getConnection() {
      return connection; 
   } // getConnection

   /**
    * getIdentifier
    * @return identifier
    */
   public Identifier getIdentifier() {
      return identifier; 
   } // getIdentifier

   // ---------------------------------------------------------- end of class Transaction
} // class
// EOF
