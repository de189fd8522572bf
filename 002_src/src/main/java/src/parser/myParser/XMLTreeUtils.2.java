package src.parser.myParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import src.indexStructures.schema.Schema;
import src.lsdx.IdentifierUtils;
import src.lsdx.NodeIdentifier;
import src.parser.Utils4TXML;
import src.storageStructures.AddressTable;
import src.storageStructures.AddressTableFile;

public class XMLTreeUtils {
    private XMLTree xmlTree;
    private Schema schema;
    private int level;
    private ByteBuffer buf;

    public static final XMLTreeUtils SINGLETON = new XMLTreeUtils();

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public XMLTree getXmlTree() {
        return xmlTree;
    }

    public void setXmlTree(XMLTree xmlTree) {
        this.xmlTree = xmlTree;
        this.level = xmlTree.getLevel();
        this.schema = xmlTree.getSchema();
    }

    public ByteBuffer toByteBuffer(XMLElement xmlElement) throws Exception {
        if(xmlElement == null)
            return null;
        ByteBuffer elementBuf = ByteBuffer.allocate(1203);
        byte[] docID;
        byte[] pathInfo;
        byte nodeIdentifier[];
        byte elementType[];
        byte group[];
        byte valueLabelToWrite[];
        byte timestampBlock[];
        byte attributeBlock[];
        byte childBlock[];
        // docID
        String treeLabel = xmlElement.getTreeLabel();
        if(treeLabel == null) treeLabel = "";
        docID = treeLabel.getBytes();

        // pathInformation
        LinkedHashMap pathInformation = xmlElement.getPathInfo();
        if(pathInformation == null) pathInformation = new LinkedHashMap();

        pathInfo = pathInformation.toString().getBytes(); //should be fixed

        // nodeIdentifier
        String label = xmlElement.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        // elementType: each type corresponds to an ID. In order to store the element compactly, we store the ID
        // of its type instead of the actual type string

        // map storing type string to type ID
        String name = xmlElement.getName();
        if(name == null) name = "";
        elementType = ((String)(this.schema.getSchemaElementsByName().get(name))).getBytes();


        // valuelabel
        XMLValue value = xmlElement.getValue();
        String valuelabel;
        if(value == null) {
            valuelabel = "";
            // without a value object, a child named VALUE gives the value label

            // get child elements
            List childElements = xmlElement.getChildElements();
            XMLElement element;
            for(int i = 0; i < childElements.size(); i++) {
                element = (XMLElement) childElements.get(i);
                if(element.getName().equals("VALUE")) {
                    valuelabel = xmlElement.getNodeIdentifier().getNodeIdentfier() + XMLValue.nodeType;
                }
            }
        } else {
            valuelabel = value.getLabel();
        }
        if(valuelabel == null) valuelabel = "";
        valueLabelToWrite = valuelabel.getBytes();

        // groupIdentifier
        String groupIdentifier = xmlElement.getGroupIdentifier(); // get elements belonging to the group
        if(groupIdentifier == null) groupIdentifier = "";
        group = groupIdentifier.getBytes();

        // timestamp block: each timestamp contains a global label and a tree label associated with it and this
        // can be fetched from the address table
        String timeElementBlockString = Utils4TXML.arrayToString(xmlElement.timeElementBlock, ";");
        if(timeElementBlockString == null) timeElementBlockString = "";
        timestampBlock = (timeElementBlockString).getBytes();

        // attribute block
        String attributeBlockString = Utils4TXML.arrayToString(xmlElement.attributeBlock, ";");
        if(attributeBlockString == null) attributeBlockString = "";
        attributeBlock = (attributeBlockString).getBytes();


        // children block
        // we store the labels of all the children, which are used to load them again
        String childElementBlockString = Utils4TXML.arrayToString(xmlElement.childElementBlock, ";");

        if(childElementBlockString == null) childElementBlockString = "";
        childBlock = (childElementBlockString).getBytes();

        Exception docIdexp = new Exception("docID Length is greater than 20");
        if(20 >= docID.length) {
            ByteBuffer bf = ByteBuffer.allocate(20);
            bf.put(docID);
            elementBuf.put(bf.array());
        }else throw docIdexp;

        Exception pathInfoexp = new Exception("pathInfo Length is greater than 392");
        if(392 >= pathInfo.length) {
            ByteBuffer bf = ByteBuffer.allocate(392);
            bf.put(pathInfo);
            elementBuf.put(bf.array());
        }else throw pathInfoexp;

        Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
        if(20 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(20);
            bf.put(nodeIdentifier);
            elementBuf.put(bf.array());
        }else throw nodeIdexp;

        Exception elementTypeexp = new Exception("elementType Length is greater than 4");
        if(4 >= elementType.length) {
            ByteBuffer bf = ByteBuffer.allocate(4);
            bf.put(elementType);
            elementBuf.put(bf.array());
        }else throw elementTypeexp;

        Exception groupexp = new Exception("group Length is greater than 20");
        if(20 >= group.length) {
            ByteBuffer bf = ByteBuffer.allocate(20);
            bf.put(group);
            elementBuf.put(bf.array());
        }else throw groupexp;

        Exception valueLabelexp = new Exception("valueLabel Length is greater than 22");
        if(22 >= valueLabelToWrite.length) {
            ByteBuffer bf = ByteBuffer.allocate(22);
            bf.put(valueLabelToWrite);
            elementBuf.put(bf.array());
        }else throw valueLabelexp;

        Exception timestampBlockexp = new Exception("timestampBlock Length is greater than 125");
        if(125 >= timestampBlock.length) {
            ByteBuffer bf = ByteBuffer.allocate(125);
            bf.put(timestampBlock);
            elementBuf.put(bf.array());
        }else throw timestampBlockexp;

        Exception attributeBlockexp = new Exception("attributeBlock Length is greater than 100");
        if(100 >= attributeBlock.length) {
            ByteBuffer bf = ByteBuffer.allocate(100);
            bf.put(attributeBlock);
            elementBuf.put(bf.array());
        }else throw attributeBlockexp;

        Exception childBlockexp = new Exception("childBlock Length is greater than 500");
        if(500 >= childBlock.length) {
            ByteBuffer bf = ByteBuffer.allocate(500);
            bf.put(childBlock);
            elementBuf.put(bf.array());
        }else throw childBlockexp;

        // make rewound
        elementBuf.rewind();
        return elementBuf;
    }

    public ByteBuffer toByteBuffer(XMLValue xmlValue) throws Exception{
        if(xmlValue == null)
            return null;
        ByteBuffer valueBuf = ByteBuffer.allocate(224);
        byte nodeIdentifier[];
        byte valueToWrite[];

        // nodeIdentifier
        String label = xmlValue.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        // is attribute value
        boolean isAttribute = xmlValue.isAttributeValue();

        //value
        String value = xmlValue.getValue();
        if(value == null) value = "";
        valueToWrite = value.getBytes();


        Exception nodeIdexp = new Exception("nodeIdentifier Length for value is greater than 20");
        if(20 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(20);
            bf.put(nodeIdentifier);
            valueBuf.put(bf.array());
        }else throw nodeIdexp;

        // is attribute
        if(isAttribute) {
            valueBuf.putInt(1);
        }else {
            valueBuf.putInt(0);
        }

        Exception valueLabelexp = new Exception("value Length is greater than 200");
        if(200 >= valueToWrite.length) {
            ByteBuffer bf = ByteBuffer.allocate(200);
            bf.put(valueToWrite);
            valueBuf.put(bf.array());
        }else throw valueLabelexp;

        // make rewound
        valueBuf.rewind();
        return valueBuf;
    }

    public ByteBuffer toByteBuffer(XMLAttribute xmlAttribute) throws Exception{
        if(xmlAttribute == null)
            return null;
        ByteBuffer attributeBuf = ByteBuffer.allocate(92);

        // nodeIdentifier
        byte nodeIdentifier[];
        String label = xmlAttribute.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        // attribute type
        byte attributeType[];
        String name = xmlAttribute.getName();
        if(name == null) name = "";
        attributeType = name.getBytes();

        // value label
        byte valueLabelToWrite[];
        XMLValue value = xmlAttribute.getValue();
        String valuelabel;
        if(value == null) {
            valuelabel = "";
        }else {
            valuelabel = value.getLabel();
        }
        if(valuelabel == null) valuelabel = "";
        valueLabelToWrite = valuelabel.getBytes();

        Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
        if(20 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(20);
            bf.put(nodeIdentifier);
            attributeBuf.put(bf.array());
        }else throw nodeIdexp;

        Exception elementTypeexp = new Exception("attributeType Length is greater than 50");
        if(50 >= attributeType.length) {
            ByteBuffer bf = ByteBuffer.allocate(50);
            bf.put(attributeType);
            attributeBuf.put(bf.array());
        }else throw elementTypeexp;

        Exception valueLabelexp = new Exception("valueLabel Length is greater than 22");
        if(22 >= valueLabelToWrite.length) {
            ByteBuffer bf = ByteBuffer.allocate(22);
            bf.put(valueLabelToWrite);
            attributeBuf.put(bf.array());
        }else throw valueLabelexp;

        // make rewound
        attributeBuf.rewind();
        return attributeBuf;
    }

    public ByteBuffer toByteBuffer(XMLTimeElement xmlTimeElement) throws Exception{
        if(xmlTimeElement == null)
            return null;
        ByteBuffer timeElementBuf = ByteBuffer.allocate(523);

        // nodeIdentifier
        byte nodeIdentifier[];
        String label = xmlTimeElement.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        // status
        byte status[];
        String statusStr = xmlTimeElement.getStatus();
        if(statusStr == null) statusStr = "";
        status = statusStr.getBytes();


        Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
        if(25 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(25);
            bf.put(nodeIdentifier);
            timeElementBuf.put(bf.array());
        }else throw nodeIdexp;

        Exception statusexp = new Exception("status Length is greater than 2");
        if(2 >= status.length) {
            ByteBuffer bf = ByteBuffer.allocate(2);
            bf.put(status);
            timeElementBuf.put(bf.array());
        }else throw statusexp;

        List timeTypes = xmlTimeElement.getTimeTypes();
        XMLTimeType xmlTimeType;
        for(int i = 0; i < timeTypes.size(); i++) {
            xmlTimeType = (XMLTimeType) timeTypes.get(i);
            ByteBuffer timeBuf = ByteBuffer.allocate(124);
            this.toByteBuffer(xmlTimeType, timeBuf);
            timeElementBuf.put(timeBuf.array());
        }

        // make rewound
        timeElementBuf.rewind();
        return timeElementBuf;
    }

    public ByteBuffer toByteBuffer(XMLTimeType xmlTimeType, ByteBuffer buffer) throws Exception{
        if(xmlTimeType == null)
            return null;
        ByteBuffer timeTypeBuf = ByteBuffer.allocate(124);

        // nodeIdentifier
        byte nodeIdentifier[];
        String label = xmlTimeType.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 28");
        if(28 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(28);
            bf.put(nodeIdentifier);
            timeTypeBuf.put(bf.array());

            List xmlTimeRange = xmlTimeType.getXmlTimeRange();
            XMLTimeRange timeRange;
            for(int i = 0; i < xmlTimeRange.size(); i++) {
                timeRange = (XMLTimeRange) xmlTimeRange.get(i);
                ByteBuffer buf4timeRange = ByteBuffer.allocate(48);
                this.toByteBuffer(timeRange, buf4timeRange);
                timeTypeBuf.put(buf4timeRange.array());
            }

            // make rewound
            timeTypeBuf.rewind();
            buffer.put(timeTypeBuf.array());
            return buffer;
        }else throw nodeIdexp;
    }

    public ByteBuffer toByteBuffer(XMLTimeRange xmlTimeRange, ByteBuffer buffer) throws Exception{
        if(xmlTimeRange == null)
            return null;
        ByteBuffer timeRangeBuf = ByteBuffer.allocate(48);

        // nodeIdentifier
        byte nodeIdentifier[];
        String label = xmlTimeRange.getLabel();
        if(label == null) label = "";
        nodeIdentifier = label.getBytes();

        // valueToWrite
        byte valueLabelToWrite[];
        String value = xmlTimeRange.getValue();
        if(value == null) value = "";
        valueLabelToWrite = value.getBytes();

        Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 30");
        if(30 >= nodeIdentifier.length) {
            ByteBuffer bf = ByteBuffer.allocate(30);
            bf.put(nodeIdentifier);
            timeRangeBuf.put(bf.array());
        }else throw nodeIdexp;

        Exception valueLabelexp = new Exception("valueLabel Length is greater than 18");
        if(18 >= valueLabelToWrite.length) {
            ByteBuffer bf = ByteBuffer.allocate(18);
            bf.put(valueLabelToWrite);
            timeRangeBuf.put(bf.array());

            // make rewound
            timeRangeBuf.rewind();
            buffer.put(timeRangeBuf.array());
            return buffer;
        }else throw valueLabelexp;
    }

    public byte[] toBytes(ByteBuffer byteBuffer) throws Exception
    {
        // return the backing array
        return byteBuffer.array();
    }


    public XMLElement readElement(ByteBuffer byteBuffer) throws Exception {
        if(byteBuffer.array().length != 1203) //size of a serialised element
            return null;

        XMLElement xmlElement = new XMLElement(xmlTree);

        xmlElement.setSchema(this.schema);
        // read all the information; the children are brought back from the identifiers stored
        //1. read docID
        byte[] destDocID = new byte[20];
        byteBuffer.get(destDocID, 0, 20);
        String docIDStr = new String(destDocID);
        String docID = Utils4TXML.removeChar(docIDStr, '\u0000');
        xmlElement.setTreeLabel(docID);

        // for every docID, there is an associated file listing the identifiers encountered in the element,
        // which is used in order to reload the node identifiers
        IdentifierUtils identifierUtils = new IdentifierUtils("output//structure//identifier///"+xmlElement.getTreeLabel()+".txt", false);

        //2. pathInfo
        byte destPathInfo[] = new byte[392];
        byteBuffer.get(destPathInfo, 0, 392);
        String pathInfo = new String(destPathInfo);
        pathInfo = Utils4TXML.removeChar(pathInfo, '\u0000');

        LinkedHashMap readLinkedHashMap = Utils4TXML.SINGLETON.createLinkedHashMap(pathInfo);
        xmlElement.setPathInfo(readLinkedHashMap);

        //3. nodeIdentifier. After obtaining the nodeIdentifier, we can then use the same inorder to construct the
        // nodeIdentifier object
        byte[] destnodeIdentifier = new byte[20];
        byteBuffer.get(destnodeIdentifier, 0, 20);
        String nodeIdentifier = new String(destnodeIdentifier);
        nodeIdentifier = Utils4TXML.removeChar(nodeIdentifier, '\u0000');

        NodeIdentifier nodeId = identifierUtils.getNodeIdentifierByNodeId(nodeIdentifier);
        xmlElement.setNodeIdentifier(nodeId);

        //4. elementType: the ID of the element type is stored; the name is obtained from the schema elements
        // with ID as the key
        byte[] destelementType = new byte[4];
        byteBuffer.get(destelementType, 0, 4);


        String elementType = new String(destelementType);
        elementType = Utils4TXML.removeChar(elementType, '\u0000');

        elementType = (String) schema.getSchemaElementsById().get(elementType);
        xmlElement.setName(elementType);

        //5. groupIdentifier
        byte[] destgroup = new byte[20];
        byteBuffer.get(destgroup, 0, 20);
        String group = new String(destgroup);
        String groupIdentifier = Utils4TXML.removeChar(group, '\u0000');
        if(groupIdentifier!=null && groupIdentifier.length() > 0) {
            xmlElement.setGroupIdentifier(groupIdentifier);
        }

        // 6. value and interpret the data
        byte[] destvaluelabel = new byte[22];
        byteBuffer.get(destvaluelabel, 0, 22);
        String valuelabel = new String(destvaluelabel);
        AddressTableFile atf = new AddressTableFile(new File("output//structure//addressTable//addressTable.txt"));
        RandomAccessFile storageFile = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
        AddressTable at = null;

        // read all of the inner data
        String valueID = Utils4TXML.removeChar(valuelabel, '\u0000');
        if(valueID!=null && valueID.length() > 0) {
            at = atf.getAddressTable(valueID, xmlElement.getTreeLabel(), atf);
            long locStart = at.getLocationStart();
            long locEnd = at.getLocationEnd();
            storageFile.seek(locStart);
            int length = (int) (locEnd - locStart);
            byte destvalue[] = new byte[length];
            storageFile.read(destvalue);

            XMLValue value = readValue(ByteBuffer.wrap(destvalue));
            if(value!=null) {
                xmlElement.setValue(value);
                value.setParentElement(xmlElement);
            }
        }


        // read the timestamp block and add the time elements to the element
        // 7. read time stamp block
        byte[] desttimestamp = new byte[125];
        byteBuffer.get(desttimestamp, 0, 125);
        String timestampStr = new String(desttimestamp);
        String timestamp = Utils4TXML.removeChar(timestampStr, '\u0000');
        if(timestamp!=null && timestamp.length() > 0) {
            String timeStampBlock[] = timestamp.split(";");
            List timestampList = new LinkedList();
            // for all the time elements get the respective address object and add them
            // to the element
            for(int i = 0; i < timeStampBlock.length; i++) {
                String s = timeStampBlock[i];
                at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
                long locStart = at.getLocationStart();
                long locEnd = at.getLocationEnd();
                storageFile.seek(locStart);
                int length = (int) (locEnd - locStart);
                byte timeel[] = new byte[length];
                storageFile.read(timeel);

                XMLTimeElement xmlTimeElement = readTimeElement(ByteBuffer.wrap(timeel));
                if(xmlTimeElement!=null) {
                    xmlElement.addTimeElement(xmlTimeElement);
                    xmlTimeElement.setParentElement(xmlElement);
                }
            }
        }

        // 8. attributes
        byte[] destattributes = new byte[100];
        byteBuffer.get(destattributes, 0, 100);
        String attributesStr = new String(destattributes);
        String attributes = Utils4TXML.removeChar(attributesStr, '\u0000');
        if(attributes!=null && attributes.length() > 0) {
            String attributeBlock[] = attributes.split(";");
            // for all the attributes get the respective address object and add them
            // to the element
            for(int i = 0; i < attributeBlock.length; i++) {
                String s = attributeBlock[i];
                at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
                long locStart = at.getLocationStart();
                long locEnd = at.getLocationEnd();
                storageFile.seek(locStart);
                int length = (int) (locEnd - locStart);
                byte attribute[] = new byte[length];
                storageFile.read(attribute);

                XMLAttribute xmlAttribute = readAttribute(ByteBuffer.wrap(attribute), xmlElement.getTreeLabel());
                if(xmlAttribute!=null) {
                    xmlAttribute.setParentElement(xmlElement);
                    xmlAttribute.constructPathInfo();
                    xmlElement.addAttribute(xmlAttribute);
                }
            }
        }

        // 9. children
        byte[] destchildren = new byte[500];
        byteBuffer.get(destchildren, 0, 500);
        String childrenStr = new String(destchildren);
        String children = Utils4TXML.removeChar(childrenStr, '\u0000');
        if(children!=null && children.length() > 0) {
            String childrenBlock[] = children.split(";");
            // for all the children get the respective address object and add them
            // to the element
            for(int i = 0; i < childrenBlock.length; i++) {
                String s = childrenBlock[i];
                at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
                long locStart = at.getLocationStart();
                long locEnd = at.getLocationEnd();
                storageFile.seek(locStart);
                int length = (int) (locEnd - locStart);
                byte child[] = new byte[length];
                storageFile.read(child);

                XMLElement xmlChildElement = readElement(ByteBuffer.wrap(child));
                if(xmlChildElement!=null) {
                    xmlElement.addChildElement(xmlChildElement);
                    xmlChildElement.setParent(xmlElement);
                }
            }
        }

        identifierUtils.close();
        atf.close();
        storageFile.close();
        return xmlElement;
    }

    // for building values, we need to have the labelIdentifiers on hand
    public XMLValue readValue(ByteBuffer byteBuffer) {
        int length = byteBuffer.array().length;
        if(length != 224)
            return null;

        XMLValue xmlValue = new XMLValue();
        // read the data

        // 1. value label
        byte[] destnodeID = new byte[20];
        byteBuffer.get(destnodeID, 0, 20);
        String nodeID = new String(destnodeID);
        nodeID = Utils4TXML.removeChar(nodeID, '\u0000');
        xmlValue.setLabel(nodeID);

        // 2. isAttributeValue
        int isAttribute = byteBuffer.getInt();
        if(isAttribute == 0) {
            xmlValue.setAttributeValue(false);
        }else {
            xmlValue.setAttributeValue(true);
        }

        // 3. value
        byte[] destvalue = new byte[200];
        byteBuffer.get(destvalue, 0, 200);
        String value = new String(destvalue);
        value = Utils4TXML.removeChar(value, '\u0000');
        xmlValue.setValue(value);

        return xmlValue;
    }

    public XMLTimeRange readTimeRange(XMLTimeType xmlTimeType, ByteBuffer byteBuffer){
        int length = byteBuffer.array().length;
        if (length != 48)
            return null;

        XMLTimeRange xmlTimeRange = new XMLTimeRange();
        // read the data

        // 1. node identifier
        byte[] destnodeID = new byte[30];
        byteBuffer.get(destnodeID, 0, 30);
        String nodeID = new String(destnodeID);
        nodeID = Utils4TXML.removeChar(nodeID, '\u0000');
        xmlTimeRange.setLabel(nodeID);
        String label[] = nodeID.split("_");
        if (label[3] != null) xmlTimeRange.setType(label[3]);
        xmlTimeRange.setParentTimeType(xmlTimeType);

        // 2. date
        byte[] destDate = new byte[18];
        byteBuffer.get(destDate, 0, 18);
        String date = new String(destDate);
        date = Utils4TXML.removeChar(date, '\u0000');
        xmlTimeRange.setValue(date);

        return xmlTimeRange;
    }

    public XMLTimeType readTimeType(XMLTimeElement xmlTimeElement, ByteBuffer byteBuffer){
        int length = byteBuffer.array().length;
        if(length != 124)
            return null;

        XMLTimeType xmlTimeType = new XMLTimeType();
        // read the data

        // 1. nodeIdentifier
        byte[] destnodeID = new byte[28];
        byteBuffer.get(destnodeID, 0, 28);
        String nodeID = new String(destnodeID);
        nodeID = Utils4TXML.removeChar(nodeID, '\u0000');
        xmlTimeType.setLabel(nodeID);
        String label[] = nodeID.split("_");
        if(label[2]!=null) xmlTimeType.setType(label[2]);

        // 2. time ranges
        for(int i = 0; i < 2; i ++){
            byte[] xmlTimeRange = new byte[48];
            byteBuffer.get(xmlTimeRange, 0, 48);

            ByteBuffer timeRangeBuf = ByteBuffer.wrap(xmlTimeRange);
            XMLTimeRange timeRange = this.readTimeRange(xmlTimeType, timeRangeBuf);

            xmlTimeType.addTimeRange(timeRange);
        }
        xmlTimeType.setParent(xmlTimeElement);
        return xmlTimeType;
    }

    public XMLTimeElement readTimeElement(ByteBuffer byteBuffer){
        int length = byteBuffer.array().length;
        if(length != 523)
            return null;

        XMLTimeElement xmlTimeElement = new XMLTimeElement();
        // read the data

        // 1. nodeIdentifier
        byte[] destnodeID = new byte[25];
        byteBuffer.get(destnodeID, 0, 25);
        String nodeIDStr = new String(destnodeID);
        String nodeID = Utils4TXML.removeChar(nodeIDStr, '\u0000');
        String localIDArray[] = nodeID.split("_");
        String localID = localIDArray[1].substring(xmlTimeElement.getNodeType().length() - 1);
        xmlTimeElement.setLabel(nodeID, localID);

        // 2. status
        byte[] deststatus = new byte[2];
        byteBuffer.get(deststatus, 0, 2);
        String status = new String(deststatus);
        status = Utils4TXML.removeChar(status, '\u0000');
        xmlTimeElement.setStatus(status);

        // 3. time types
        for(int i = 0; i < 4; i ++){
            byte[] xmlTimeType = new byte[124];
            byteBuffer.get(xmlTimeType, 0, 124);

            ByteBuffer timeTypeBuf = ByteBuffer.wrap(xmlTimeType);
            XMLTimeType timeType = this.readTimeType(xmlTimeElement, timeTypeBuf);

            xmlTimeElement.addTimeType(timeType);
        }

        return xmlTimeElement;
    }

    public XMLAttribute readAttribute(ByteBuffer byteBuffer, String docID) throws Exception {
        int length = byteBuffer.array().length;
        if(length != 92)
            return null;

        XMLAttribute xmlAttribute = new XMLAttribute();
        IdentifierUtils identifierUtils = new IdentifierUtils("output//structure//identifier///"+docID+".txt", false);

        // nodeIdentifier
        byte[] destnodeID = new byte[20];
        byteBuffer.get(destnodeID, 0, 20);
        String nodeID = new String(destnodeID);
        nodeID = Utils4TXML.removeChar(nodeID, '\u0000');
        NodeIdentifier nodeId = identifierUtils.getNodeIdentifierByNodeId(nodeID);
        xmlAttribute.setNodeIdentifier(nodeId);

        // attribute
        byte[] destname = new byte[50];
        byteBuffer.get(destname, 0, 50);
        String name = new String(destname);
        name = Utils4TXML.removeChar(name, '\u0000');
        System.out.println("Attribute name = "+name);
        xmlAttribute.setName(name); xmlAttribute.setType(name);
        xmlAttribute.setTreeLabel(docID);

        // valueLabel
        byte[] destvaluelabel = new byte[22];
        byteBuffer.get(destvaluelabel, 0, 22);
        String valuelabel = new String(destvaluelabel);

        AddressTableFile atf = new AddressTableFile(new File("output//structure//addressTable//addressTable.txt"));
        RandomAccessFile storageFile = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
        AddressTable at = null;

        // read all of the inner data
        String valueID = Utils4TXML.removeChar(valuelabel, '\u0000');
        if(valueID!=null && valueID.length() > 0) {
            at = atf.getAddressTable(valueID, docID, atf);
            long locStart = at.getLocationStart();
            long locEnd = at.getLocationEnd();
            storageFile.seek(locStart);
            int length1 = (int) (locEnd - locStart);
            byte[] destvalue = new byte[length1];
            storageFile.read(destvalue);

            XMLValue value = readValue(ByteBuffer.wrap(destvalue));
            if(value != null){
                xmlAttribute.setValue(value);
                value.setAttribute(xmlAttribute);
            }
        }
        identifierUtils.close();
        storageFile.close();

        return xmlAttribute;
    }
}
