/*
 * Holds one XML value string with a label, its parent element and, for attribute values, the
 * attribute it came from, all set through plain setters.
 */
package src.parser.myParser;

import java.io.Serializable;

public class XMLValue implements Serializable {
    private String label;
    private XMLElement parentElement;
    private XMLAttribute attribute;
    private String value;
    /**
     * Defaults to false and is set separately from the attribute field.
     */
    private boolean isAttributeValue = false;
    /**
     * Public, static and mutable, so it is shared by every instance; setLabel reads it at call
     * time.
     */
    public static String nodeType = "_E";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // This is a substring test, not a suffix test: "name" becomes "name_E", while "a_Eb" is
        // kept unchanged. A null label throws NullPointerException.
        if (label.contains(nodeType)) {
            this.label = label;
        } else {
            this.label = label + nodeType;
        }
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAttributeValue() {
        return isAttributeValue;
    }

    public void setAttributeValue(boolean attributeValue) {
        isAttributeValue = attributeValue;
    }

    public XMLAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(XMLAttribute attribute) {
        this.attribute = attribute;
    }

    public XMLElement getParentElement() {
        return parentElement;
    }

    public void setParentElement(XMLElement parentElement) {
        this.parentElement = parentElement;
    }
}
