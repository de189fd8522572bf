package src.main;

import src.misc.Constants4TXML;

/**
 * The temporal XML store with the AR index.
 */
public class TXML_AR extends TXML {

	public TXML_AR() {
		super(Constants4TXML.MultiDimensionalIndexTypeAR);
	}

	public static void main(String [] args) throws Exception{
		store(new TXML_AR());
	}
}
