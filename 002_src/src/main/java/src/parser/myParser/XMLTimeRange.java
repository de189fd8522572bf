/*
 * One bound, type "L" or "H", of an XMLTimeType, labelled from its parent time type. Setting the
 * value of a high bound on a TT or AT type updates the status of the owning XMLTimeElement.
 */
package src.parser.myParser;

public class XMLTimeRange {
	 private XMLTimeType parentTimeType; 
	 private String type;
	 private String label;
	 private String value;

	public XMLTimeType getParentTimeType() {
		return parentTimeType;
	}
	public void setParentTimeType(XMLTimeType parentTimeType) {
		this.parentTimeType = parentTimeType;
		// The label is built only once both the parent and the type are known; for example
		// "book_T3_VT" plus "H" gives "book_T3_VT_H".
		if(this.getType()!= null && !this.getType().equals("")){
			setLabel(getParentTimeType().getLabel() + "_" + this.getType());
		}		
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
		if(this.getParentTimeType()!=null)
			this.setLabel(getParentTimeType().getLabel() + "_" + this.getType());
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;	
		// Requires parentTimeType and type to be set first. On a high bound, "UC" gives status
		// "AL" and any other value gives "LD"; low bounds and VT or ET types leave the status
		// alone.
		String type  = getParentTimeType().getType();
		if(	type.equals("TT")
				||
				type.equals("AT") 
			 ){
			if(this.type.equals("H") && this.value.equals("UC") && this.getTimeElement()!= null)
				getTimeElement().setStatus("AL");
			else if(this.type.equals("H") && !this.value.equals("UC") && this.getTimeElement()!= null)
				getTimeElement().setStatus("LD");
		}
	}
	 
	public XMLTimeElement getTimeElement() {
		 return parentTimeType.getParent();
	 }
	 
	 public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
