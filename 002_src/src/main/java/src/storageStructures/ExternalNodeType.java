/*
 * Extends the shared node fields with a string value and an AddressTable held in parentPointer,
 * exposed through plain getters and setters.
 */
package src.storageStructures;

public class ExternalNodeType extends NodeType {
    public String value;
    public AddressTable parentPointer;

    public AddressTable getParentPointer() {
        return parentPointer;
    }
    public void setParentPointer(AddressTable parentPointer) {
        this.parentPointer = parentPointer;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
