package src.main;

import src.misc.Constants4TXML;

/**
 * The temporal XML store with the double R-tree index.
 */
public class TXML_DoubleR extends TXML {

	public TXML_DoubleR() {
		super(Constants4TXML.MultiDimensionalIndexTypeDoubleR);
	}

	public static void main(String [] args) throws Exception{
		store(new TXML_DoubleR());
	}
}
