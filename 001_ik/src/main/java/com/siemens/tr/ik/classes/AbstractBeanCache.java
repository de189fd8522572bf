/*
 * Marker base for cache beans; it only makes subclasses Serializable.
 */
package com.siemens.tr.ik.classes;

import java.io.Serializable;

public abstract class AbstractBeanCache implements Serializable {

}
