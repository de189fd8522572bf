/*
 * Groups the time annotations of one XMLElement: a list of XMLTimeType entries plus VT, TT, AT and
 * ET shortcuts that are found by type code and cached. Status changes made here, for instance by
 * XMLTimeRange.setValue, can pass up to the parent element. Child time types build their labels
 * from this element's label, so the label must be set before they are attached.
 */
package src.parser.myParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XMLTimeElement implements Serializable {
	private XMLElement parentElement;
	private List timeTypes = new ArrayList();
	/**
	 * This suffix marker is shared by every instance; setLabel inserts it, and also tests for "_T"
	 * so the marker is not added twice.
	 */
	private static String nodeType = "_T";
	private static String localID;
	private String label;
	private String status;

	private XMLTimeType VT;
	private XMLTimeType TT;
	private XMLTimeType AT;
	private XMLTimeType ET;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;	
		
		// The parent copies this status when this is its only time element (size 0 or 1).
		// Otherwise the parent changes only from "LD" to "AL", so a single "AL" child is enough to
		// mark a parent that has several time elements.
		if(parentElement!=null){
			if(parentElement.getTimeElements().size()<=1 ){
				parentElement.setStatus(status);
			}
			else if(status.equals("AL") && parentElement.getStatus().equals("LD") ){
				parentElement.setStatus(status);	
			}
		}
	}
	public static String getLocalID() {
		return localID;
	}
	public static void setLocalID(String localID) {
		XMLTimeElement.localID = localID;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label, String localID) {
		// Example: label "book" with localID "3" becomes "book_T3"; a label that already holds
		// "_T" is kept as it is.
		if(!label.contains("_T"))
			this.label  = label + nodeType + localID ;
		else
			this.label  = label;
	}
	public XMLElement getParentElement() {
		return parentElement;
	}
	public void setParentElement(XMLElement parentElement) {
		this.parentElement = parentElement;
	}
	public List getTimeTypes() {
		return timeTypes;
	}
	public void setTimeTypes(List timeTypes) {
		// Fills the four cached shortcuts from the new list; a slot that is already filled keeps
		// its earlier value.
		this.timeTypes = timeTypes;
		getVT();
		getTT();
		getET();
		getAT();
	}
	public void addTimeType(XMLTimeType xmlTimeType) {
		timeTypes.add(xmlTimeType);
	}
	public String getNodeType() {
		return nodeType;
	}
	public XMLTimeType getVT() {
		if ( this.VT == null ){
			// The loop has no break, so with duplicate "VT" entries the last one wins; the same
			// holds for TT, AT and ET below.
			for(int i =0; i< timeTypes.size(); i++ ){
				XMLTimeType xmlTimeType = (XMLTimeType)timeTypes.get(i);
				if(xmlTimeType.getType().equals("VT")){
					setVT(xmlTimeType);
				}
			}
		}
		return VT;
	}

	public void setVT(XMLTimeType vT) {
		VT = vT;
	}

	public XMLTimeType getTT() {
		if ( this.TT == null ){
			for(int i =0; i< timeTypes.size(); i++ ){
				XMLTimeType xmlTimeType = (XMLTimeType)timeTypes.get(i);
				if(xmlTimeType.getType().equals("TT")){
					setTT(xmlTimeType);
				}
			}
		}

		return TT;
	}

	public void setTT(XMLTimeType TT) {
		this.TT = TT;
	}

	public XMLTimeType getAT() {
		if ( this.AT == null ){
			for(int i =0; i< timeTypes.size(); i++ ){
				XMLTimeType xmlTimeType = (XMLTimeType)timeTypes.get(i);
				if(xmlTimeType.getType().equals("AT")){
					setAT(xmlTimeType);
				}
			}
		}
		return AT;
	}

	public void setAT(XMLTimeType AT) {
		this.AT = AT;
	}

	public XMLTimeType getET() {
		if ( this.ET == null ){
			for(int i =0; i< timeTypes.size(); i++ ){
				XMLTimeType xmlTimeType = (XMLTimeType)timeTypes.get(i);
				if(xmlTimeType.getType().equals("ET")){
					setET(xmlTimeType);
				}
			}
		}
		return ET;
	}

	public void setET(XMLTimeType ET) {
		this.ET = ET;
	}
	public String getTreeLabel() {
		// Needs a parent; without one this throws NullPointerException.
		return this.getParentElement().getTreeLabel();
	}
	@Override
	public Object clone() {
		// The copy shares the parent and the four XMLTimeType objects and starts with an empty
		// timeTypes list. It assigns status directly, so the parent's status is not touched.
		XMLTimeElement xmlTimeElement = new XMLTimeElement();;
		xmlTimeElement.setParentElement(this.getParentElement());
		xmlTimeElement.setAT(this.getAT());
		xmlTimeElement.setVT(this.getVT());
		xmlTimeElement.setTT(this.getTT());
		xmlTimeElement.setET(this.getET());
		xmlTimeElement.status = this.getStatus();
		xmlTimeElement.label = this.getLabel();
		return xmlTimeElement ;
	}
	
	
	
}
