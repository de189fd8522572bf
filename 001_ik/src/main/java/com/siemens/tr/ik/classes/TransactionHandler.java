package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.handlers.EntityList;

import java.util.Map;

/**
 * TransactionHandler
 */
public interface TransactionHandler {

   /**
    * dbDelete
    * @param transaction
    * @param id
    * @throws TransactionException
    */
   void dbDelete(Transaction transaction,
	             long id)
      throws TransactionException;

   /**
    * dbDelete
    * @param transaction
    * @param list
    * @throws TransactionException
    */
   void dbDelete(Transaction transaction,
	             long[] list)
      throws TransactionException;

   /**
    * dbDelete
    * @param transaction
    * @param transactionEntity
    * @throws TransactionException
    */
   void dbDelete(Transaction transaction,
	             TransactionEntity transactionEntity)
      throws TransactionException;

   /**
    * dbInsert
    * @param transaction
    * @param transactionEntity
    * @throws TransactionException
    */
   void dbInsert(Transaction transaction,
	             TransactionEntity transactionEntity)
      throws TransactionException;

   /**
    * dbUpdate
    * @param transaction
    * @param transactionEntity
    * @throws TransactionException
    */
   void dbUpdate(Transaction transaction,
                 TransactionEntity transactionEntity)
      throws TransactionException;

   /**
    * dbModify
    * @param transaction
    * @param transactionEntity
    * @throws TransactionException
    */
   void dbModify(Transaction transaction,
	             TransactionEntity transactionEntity)
      throws TransactionException;

   /**
    * resetFromMap
    * @param transactionEntity
    * @param map
    */
   void resetFromMap(TransactionEntity transactionEntity,
	                 Map map);

   /**
    * createEntity
    * @param transaction
    * @param id
    * @return transactionEntity
    * @throws TransactionException
    */
   TransactionEntity createEntity(Transaction transaction,
	                              long id)
      throws TransactionException;

   /**
    * dbList
    * @param transaction
    * @return entityList
    * @throws TransactionException
    */
   EntityList dbList(Transaction transaction)
      throws TransactionException;

   /**
    * dbList
    * @param transaction
    * @param offset
    * @param limit
    * @return entityList
    * @throws TransactionException
    */
   EntityList dbList(Transaction transaction,
	                 int offset,
	                 long limit)
      throws TransactionException;

   /**
    * dbListAll
    * @param transaction
    * @return entityList
    * @throws TransactionException
    */   
   EntityList dbListAll(Transaction transaction)
      throws TransactionException;
   
   /**
    * search
    * @param transaction
    * @param transactionEntity
    * @return entityList
    * @throws TransactionException
    */
   EntityList search(Transaction transaction,
	                 TransactionEntity transactionEntity)
      throws TransactionException;

   // ---------------------------------------------------------- end of interface TransactionHandler
} // interface
// EOF
