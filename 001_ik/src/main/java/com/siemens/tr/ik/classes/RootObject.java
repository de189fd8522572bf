package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.management.MemoryControl;

/**
 * RootObject
 */
public class RootObject {

    /**
     * this contructor notify objectCreated to performance monitor
     */
    public RootObject() {
		if (isMonitoring()) {
			MemoryControl.SINGLETON.increaseObjectFor(getClass());
		} //if
    } //constructor

    /**
     * call by constructor. return false for disable monitoring in this object
     * @return true if monitoring is enable for the class 
     */
    public boolean isMonitoring() {
		return true;
    } //isMonitoring
	
    /**
     * notify objectDestroyed to performance monitor
     */
    protected void finalize() throws Throwable {
		// Classes that override finalize must call super.finalize
		super.finalize(); 
		if (isMonitoring()) {
			MemoryControl.SINGLETON.decreaseObjectFor(getClass());		
		}  //if
    } //finalize
    // -------------------------------------------------------------------------- end of RootObject
} //class
