/*
 * Base holder for a node label, a document identifier and an insertion-ordered path map, which the
 * external, internal and time-element node types inherit.
 */
package src.storageStructures;

import java.util.LinkedHashMap;

public class NodeType {
    public String nodeLabel;
    public LinkedHashMap pathInfo;
    public String documentIdentifier;
    public String getNodeLabel() {
        return nodeLabel;
    }
    public void setNodeLabel(String nodeLabel) {
        this.nodeLabel = nodeLabel;
    }
    public LinkedHashMap getPathInfo() {
        return pathInfo;
    }
    public void setPathInfo(LinkedHashMap pathInfo) {
        this.pathInfo = pathInfo;
    }
    public String getDocumentIdentifier() {
        return documentIdentifier;
    }
    public void setDocumentIdentifier(String documentIdentifier) {
        this.documentIdentifier = documentIdentifier;
    }

    /**
     * Shows that a LinkedHashMap keeps insertion order: this prints value = [A1, B2, C1] and s =
     * {A=A1, B=B2, C=C1}.
     */
    public static void main(String[] args) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("A","A1");
        linkedHashMap.put("B","B2");
        linkedHashMap.put("C","C1");
        String s = linkedHashMap.toString();
        String value = linkedHashMap.values().toString();
        System.out.println("value = " + value);
        System.out.println("s = " + s);
    }
}
