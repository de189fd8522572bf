package com.siemens.tr.ik.handlers;

/**
 * Table whose rows belong to a master row (masterID column).
 */
public interface ChildTableFactory extends DatabaseFactory {
}
