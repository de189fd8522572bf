/*
 * Extends the shared node fields with a group identifier, an element type, an ExternalNodeType
 * value node, and string arrays of time-element and child-element entries, each with plain
 * accessors. Its byte form is whatever ByteBuffer is held in buf: toByteBuffer returns that buffer
 * itself, and toBytes returns its backing array.
 */
package src.storageStructures;

import java.nio.ByteBuffer;

public class InternalNodeType extends NodeType {
    public String groupIdentifier;
    public String elementType;
    public ExternalNodeType valueNode;
    public String[] timeElementBlock;
    public String[] childElementBlock;
    protected ByteBuffer buf;
    public String[] getChildElementBlock() {
        return childElementBlock;
    }
    public void setChildElementBlock(String[] childElementBlock) {
        this.childElementBlock = childElementBlock;
    }
    public String getElementType() {
        return elementType;
    }
    public void setElementType(String elementType) {
        this.elementType = elementType;
    }
    public String getGroupIdentifier() {
        return groupIdentifier;
    }
    public void setGroupIdentifier(String groupIdentifier) {
        this.groupIdentifier = groupIdentifier;
    }
    public String[] getTimeElementBlock() {
        return timeElementBlock;
    }
    public void setTimeElementBlock(String[] timeElementBlock) {
        this.timeElementBlock = timeElementBlock;
    }
    public ExternalNodeType getValueNode() {
        return valueNode;
    }
    public void setValueNode(ExternalNodeType valueNode) {
        this.valueNode = valueNode;
    }

    /**
     * Returns the entire backing array whatever the buffer's position and limit, so bytes past the
     * written data come along too.
     */
    public byte[] toBytes() throws Exception {
        return toByteBuffer().array();
    }

    public ByteBuffer toByteBuffer() throws Exception {
        if (this == null) {
            return null;
        }

        return this.buf;
    }
}
