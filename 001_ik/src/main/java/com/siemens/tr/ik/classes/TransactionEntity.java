package com.siemens.tr.ik.classes;

/**
 * TransactionEntity
 */
public interface TransactionEntity
   extends Entity {
} // interface
// EOF
