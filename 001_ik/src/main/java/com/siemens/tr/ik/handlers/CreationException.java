package com.siemens.tr.ik.handlers;

/**
 * An entity could not be created from the database.
 */
public class CreationException extends Exception {
}
