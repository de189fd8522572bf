/*
 * Declares an empty package-private class that has no members.
 */
package com.siemens.tr.ik.misc;

class TraceFactoryClosure {
}
