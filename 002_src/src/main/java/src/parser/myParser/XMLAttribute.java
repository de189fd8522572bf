/*
 * Represents one XML attribute in a parsed tree and works out its place in that tree from its
 * parent element. When attached, the attribute takes its schema from the parent. It takes its
 * label from its node identifier. So setParentElement and setNodeIdentifier must both run before
 * constructPathInfo, which extends the parent's already built path map by one entry. The two path
 * strings are built from that map on first request and then cached, and the tree label is taken
 * from the parent on first read.
 */
package src.parser.myParser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import src.indexStructures.schema.Schema;
import src.lsdx.NodeIdentifier;

public class XMLAttribute implements Serializable {


    private String name;
    private String type;
    private XMLElement parentElement;
    private XMLValue value;

    private java.lang.String label;
    private NodeIdentifier nodeIdentifier;

    /**
     * Ordered map from schema element key to node label, root first, with this attribute's own
     * entry last.
     */
    private LinkedHashMap pathInfo;
    private String pathInfoString;

    private String schemaPathInfoString;

    private Schema schema;
    private String treeLabel;


    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public NodeIdentifier getNodeIdentifier() {
        return nodeIdentifier;
    }

    public void setNodeIdentifier(NodeIdentifier nodeIdentifier) {
        this.nodeIdentifier = nodeIdentifier;
        // The label is read once here, so it must be set before constructPathInfo or addAttribute
        // use it.
        this.label = getNodeIdentifier().getNodeIdentfier();
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public XMLElement getParentElement() {
        return parentElement;
    }

    public void setParentElement(XMLElement parentElement) {
        this.parentElement = parentElement;
        // A null parent throws NullPointerException, since the schema is read from it.
        this.schema = parentElement.getSchema();
    }

    public XMLValue getValue() {
        return value;
    }

    public void setValue(XMLValue value) {
        this.value = value;
    }

    public java.lang.String getLabel() {
        return label;
    }

    public byte[] getSize() {
        // Returns the bytes of the value's text in the platform default charset, so the value must
        // be set first.
        return this.value.toString().getBytes();
    }

    public LinkedHashMap getPathInfo() {
        return pathInfo;
    }

    public void setPathInfo(LinkedHashMap pathInfo) {
        this.pathInfo = pathInfo;
    }

    public void constructPathInfo() {

        LinkedHashMap subElementInfo = null;
        // Copying leaves the parent's map unchanged; the parent's pathInfo must already be built,
        // so ancestors are handled before their attributes.
        subElementInfo = new LinkedHashMap(this.getParentElement().getPathInfo());
        // If this key already exists for an ancestor, LinkedHashMap keeps the key's position and
        // only replaces the label, so the path gains no entry.
        subElementInfo.put(this.schema.getSchemaElementsByName().get(this.getName()), this.getLabel());
        this.setPathInfo(subElementInfo);
    }

    public String getTreeLabel() {
        if (this.treeLabel == null && this.parentElement != null){
            this.setTreeLabel(this.getParentElement().getTreeLabel());
        }

        return treeLabel;
    }

    public void setTreeLabel(String treeLabel) {
        this.treeLabel = treeLabel;
    }

    public String getPathInfoString() {

        // Cached after the first call: later changes to pathInfo are not seen unless
        // setPathInfoString(null) is called. Keys are cast to String and joined, so keys p and q
        // give "p/q".
        if (pathInfoString == null) {

            pathInfoString = "";
            Iterator keyIter = this.getPathInfo().keySet().iterator();

            while (keyIter.hasNext()) {
                String tempId = (String) keyIter.next();

                if (pathInfoString.length() <= 0)
                    pathInfoString += tempId;

                else
                    pathInfoString += "/" + tempId;

            }
            setPathInfoString(pathInfoString);
        }
        return pathInfoString;
    }

    public void setPathInfoString(String pathInfoString) {
        this.pathInfoString = pathInfoString;
    }



    public String getSchemaPathInfoString() {

        if (this.schemaPathInfoString == null) {
            this.schemaPathInfoString = "";

            Iterator keyIter = this.getPathInfo().keySet().iterator();
            while (keyIter.hasNext()) {
                Object tempId = keyIter.next();

                // Each key is looked up by id in the schema, and every result is followed by a
                // separator.
                this.schemaPathInfoString += this.schema.getSchemaElementsById().get(tempId) + "/";
            }

            // drop the trailing separator
            this.schemaPathInfoString =
                    schemaPathInfoString.substring(0, schemaPathInfoString.length() - 1);
        }

        return schemaPathInfoString;

    }

}
