/*
 * One typed time dimension (VT, TT, AT or ET, as XMLTimeElement looks them up) with its list of
 * XMLTimeRange bounds. Its "L" and "H" entries are cached in Low and High on first lookup. Its
 * label is the parent element's label plus "_" and the type.
 */
package src.parser.myParser;

import java.util.ArrayList;
import java.util.List;

public class XMLTimeType {
	private XMLTimeElement parent;
	private String type;
	private String label;
	private List xmlTimeRange = new ArrayList();
	private XMLTimeRange Low;
	private XMLTimeRange High;
	
	

	public XMLTimeElement getParent() {
		return parent;
	}

	public void setParent(XMLTimeElement parent) {
		this.parent = parent;
		// Either setter may run first; whichever runs second builds the label, using the parent's
		// label as it is at that moment.
		if(this.getType()!= null && !this.getType().equals("")){
			setLabel(getParent().getLabel() + "_" + this.getType());
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		if( this.getParent()!= null  )
			setLabel(getParent().getLabel() + "_" + this.getType());
	}

	public List getXmlTimeRange() {
		return xmlTimeRange;
	}

	public void setXmlTimeRange(List xmlTimeRange) {
		this.xmlTimeRange = xmlTimeRange;
		// Fills the Low and High caches from the new list; a cache that is already set keeps its
		// value.
		getLow();getHigh();
	}
	

	public void addTimeRange(XMLTimeRange xmlTimeRange) {
		this.xmlTimeRange.add(xmlTimeRange);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public XMLTimeRange getLow() {
		if ( this.Low == null ){
			// The loop has no break, so the last "L" entry wins; getHigh does the same for "H".
			for(int i =0; i< xmlTimeRange.size(); i++ ){
				XMLTimeRange timeRange = (XMLTimeRange)xmlTimeRange.get(i);
				if(timeRange.getType().equals("L")){
					setLow(timeRange);
				}
			}
		}
		return Low;
	}

	public void setLow(XMLTimeRange low) {
		Low = low;
	}

	public XMLTimeRange getHigh() {
		if ( this.High == null ){
			for(int i =0; i< xmlTimeRange.size(); i++ ){
				XMLTimeRange timeRange = (XMLTimeRange)xmlTimeRange.get(i);
				if(timeRange.getType().equals("H")){
					setHigh(timeRange);
				}
			}
		}
		return High;
	}

	public void setHigh(XMLTimeRange high) {
		High = high;
	}


	
}
