/*
 * Checked exception with no message, cause or state of its own.
 */
package com.siemens.tr.ik.exceptions;

public class InvalidTimeException extends Exception {
}
