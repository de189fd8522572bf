package src.indexStructures;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import src.indexStructures.schema.Schema;
import src.misc.Constants4TXML;
import src.parser.Utils4TXML;

public class PathIndexElement implements Comparable {

    String docId;
    String nodeId;
    String pathInfo;
    String status;
    // for the Ancestor Axis
    String ancestorID;
    String[] timeStamps;
    String timeStampsString;
    String[] mbrId;
    String mbrIdString;
    String value;
    String indexType;
    String realPathInfo;
    String realNodeId;
    String schemaPathInfo;
    String schemaIdInfo;
    // cached so that getAncestorID and getAncestorFullID
    // do not rebuild it on every call
    LinkedHashMap lhm ;

    static boolean searchedByValue = false;
    //////// Lengths of pathIndexElement fields
    protected static final String seperator = "/";
    protected static final String timeStampsSeperator = ";";
    protected static final String mbrIdSeperator = ";";
    protected static final int valueLength = 200;
    protected static final int nodeIdLength = 20;
    protected static final int pathInfoLength = 392;
    protected static final int statusLength = 2;
    protected static final int timeStampsLength = 125;
    protected static final int mbrIdLength = Constants4TXML.mbrIdLength + 1 + 750;
    protected static final int realPathInfoLength = 450;
    protected static final int schemaPathInfoLength = 750;
    protected static final int schemaPathIdLength = Constants4TXML.schemaPathIdLength;
    protected static final int pathIndexElemenTotalLength = valueLength + nodeIdLength + pathInfoLength + statusLength + timeStampsLength + mbrIdLength;
    public static ByteBuffer valueBuffer = null;
    public static ByteBuffer nodeIdBuffer = null;
    public static ByteBuffer pathInfoBuffer = null;
    public static ByteBuffer statusBuffer = null;
    public static ByteBuffer timeStampsBuffer = null;
    public static ByteBuffer mbrIdBuffer = null;

    //////// Shared buffers used when serializing elements
    static {
        valueBuffer = ByteBuffer.allocate(valueLength);
        nodeIdBuffer = ByteBuffer.allocate(nodeIdLength);
        pathInfoBuffer = ByteBuffer.allocate(pathInfoLength);
        statusBuffer = ByteBuffer.allocate(statusLength);
        timeStampsBuffer = ByteBuffer.allocate(timeStampsLength);
        mbrIdBuffer = ByteBuffer.allocate(mbrIdLength);
    }

    public PathIndexElement(String nodeId, String pathInfo, String status, String[] timeStamps, String[] mbrId, String value) {

        this.value = value;
        this.nodeId = nodeId;
        this.pathInfo = pathInfo;
        this.status = status;
        this.timeStamps = timeStamps;
        this.mbrId = mbrId;

        // initialize the LinkedHashMap
        this.lhm = Utils4TXML.SINGLETON.createLinkedHashMap(this.getPathInfo());
        // to get schema path info
        Iterator iterator = this.lhm.keySet().iterator();
        constructSchemaPathInfoFromPathInfo(iterator);
        // to get the schema id info
        this.schemaIdInfo = Schema.getSchemaIdInfo(this.schemaPathInfo);
        // to get real path info
        iterator = this.lhm.values().iterator();
        constructRealPathInfo(iterator);
    }

    public PathIndexElement(String nodeId, String pathInfo, String status, String[] timeStamps, String[] mbrId, String value, String realPathInfo, String schemaPathInfo) {

        this.value = value;
        this.nodeId = nodeId;
        this.pathInfo = pathInfo;
        this.status = status;
        this.timeStamps = timeStamps;
        this.mbrId = mbrId;
        this.realPathInfo = realPathInfo;
        this.schemaPathInfo = schemaPathInfo;
        this.timeStampsString = null;
        this.mbrIdString = null;
        // to get the schema id info
        this.schemaIdInfo = Schema.getSchemaIdInfo(this.schemaPathInfo);

    }

    private void constructSchemaPathInfoFromPathInfo(Iterator iterator) {

        this.schemaPathInfo = getFormattedPathInfoFromIterator(iterator);
    }

    private void constructRealPathInfo(Iterator iterator) {
        this.realPathInfo = getFormattedPathInfoFromIterator(iterator);
    }

    private String getFormattedPathInfoFromIterator(Iterator iterator) {
        String temp;
        String result;
        StringBuffer buffer = new StringBuffer("");
        while (iterator.hasNext()) {
            temp = (String) iterator.next();
            buffer.append(temp).append(PathIndexElement.seperator);
        }
        result = buffer.toString();
        if (result.length() > 0) result = result.substring(0, result.length() - 1);
        return result;
    }

    public LinkedHashMap getLhm() {
        if(this.lhm == null){
            this.lhm = Utils4TXML.SINGLETON.createLinkedHashMap(this.getPathInfo());
        }
            return this.lhm ;
        }

        // to be used in structural join for ancestor
        // such as QP1.2 /dblp/phdthesis/author//title "phdthesis/author can serve
        // as the ancestor"
        // return Id specific to the document for example 364
        public String getAncestorID(String ancestorName) {
            return (String)this.getLhm().get(ancestorName) ;
        }

        // this method returns the ancestor ID with the docID at the beginning such
        // as 2_364
        public String getAncestorFullID(String ancestorName) {
            return this.getDocId() + "_" + this.getLhm().get(ancestorName) ;
        }

        /**
         * @return Returns the docId.
         */
        public String getDocId() {
            if(this.docId == null){
                this.docId =  nodeId.split("_")[0] ;
            }
            return this.docId;
        }

        /**
         * @return Returns the realNodeId.
         */
        public String getRealNodeId() {
            if(this.realNodeId == null){
                this.realNodeId =  nodeId.split("_")[1] ;
            }
            return this.realNodeId;
        }

        /**
         * @param realNodeId
         *            The realNodeId to set.
         */
        public void setRealNodeId(String realNodeId) {
            this.realNodeId = realNodeId;
        }

        /**
         * @param docId
         *            The docId to set.
         */
        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getRealPathInfo() {
            if(this.realPathInfo == null){
                Iterator iterator = this.getLhm().values().iterator();
                constructRealPathInfo(iterator);
                iterator = this.getLhm().keySet().iterator();
                constructSchemaPathInfoFromPathInfo(iterator);
            }
            return this.realPathInfo;
        }

        // path info built from the tags of the path
        public String getSchemaPathInfo() {
            if(this.schemaPathInfo == null) {
                Iterator iterator = this.getLhm().keySet().iterator();
                constructSchemaPathInfoFromPathInfo(iterator);
                iterator = this.getLhm().values().iterator();
                constructRealPathInfo(iterator);
            }
        return this.schemaPathInfo;
    }

    public String getSchemaIdInfo() {
        if (this.schemaIdInfo != null) {
            return this.schemaIdInfo;
        }

        this.schemaIdInfo = Schema.getSchemaIdInfo(this.getSchemaPathInfo());
        return this.schemaIdInfo;
    }

    /**
     * @param v
     *            The value to set.
     */
    public void setValue(String v) {
        this.value = v;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
        if (this.value == null) {
            this.value = "";
        }
        return this.value;
    }

    /**
     * @return Returns the pathInfo.
     */
    public String getPathInfo() {
        return this.pathInfo;
    }

    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * @return Returns the timeStamps.
     */
    public String[] getTimeStamps() {
        return this.timeStamps;
    }

    /**
     * @return Returns the timeStamps joined into one string.
     */
    public String getTimeStampsString() {
        if (this.timeStampsString == null) {
            constructTimeStampsString();
        }
        return this.timeStampsString;
    }

    private void constructTimeStampsString() {
        this.timeStampsString = constructStringFromArray(this.timeStamps, PathIndexElement.timeStampsSeperator);
    }

    private void constructTimeStampsArray() {
        this.timeStamps = constructArrayFromString(this.timeStampsString, PathIndexElement.timeStampsSeperator);
    }

    /**
     * @return Returns the mbrId as a string array.
     */
    public String[] getMbrId() {
        return this.mbrId;
    }

    public String getMbrIdString() {
        if (this.mbrIdString == null) {
            constructMbrIdString();
        }
        return this.mbrIdString;
    }

    private void constructMbrIdString() {
        this.mbrIdString = constructStringFromArray(this.mbrId, PathIndexElement.mbrIdSeperator);
    }

    private void constructMbrIdArray() {
        this.mbrId = constructArrayFromString(this.mbrIdString, PathIndexElement.mbrIdSeperator);
    }

    private String constructStringFromArray(String[] tempArray, String tempSeperator) {
        StringBuffer tempStringBuffer = new StringBuffer("");
        int arrayLength = tempArray != null ? tempArray.length : 0;
        for (int i = 0; i < arrayLength; i++) {
            tempStringBuffer.append(tempArray[i]).append(tempSeperator);
        }
        int tempIndex = tempStringBuffer.lastIndexOf(tempSeperator);
        if (tempIndex != -1) {
            tempStringBuffer.deleteCharAt(tempIndex);
        }
        return tempStringBuffer.toString();
    }

    private String[] constructArrayFromString(String tempString, String tempSeperator) {
        StringTokenizer tempTokenizer = new StringTokenizer(tempString, tempSeperator);
        String[] targetArray = new String[tempTokenizer.countTokens()];
        int i = 0;
        while (tempTokenizer.hasMoreElements()) {
            targetArray[i] = (String) tempTokenizer.nextElement();
            i++;
        }
        return targetArray;
    }

    /**
     * @param nodeId
     *            The nodeId to set.
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * @return Returns the nodeId.
     */
    public String getNodeId() {
        return this.nodeId;
    }

    /**
     * @param indexType
     *            The indexType to set.
     */
    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    /**
     * @return Returns the indexType.
     */
    public String getIndexType() {
        return this.indexType;
    }

    @Override
    public int compareTo(Object target) {
        String tempTarget = null;
        String tempValue = null;

        searchedByValue = false;

        if (target instanceof PathIndexElement) {

            if (this.getIndexType().equals("1")) ///Comparison of value OR Differentiation between Indexes
            {
                // value indexes
                searchedByValue = true;
                tempValue = this.getValue();
                tempTarget = ((PathIndexElement) target).getValue();
            } else if (this.getIndexType().equals("2")) {
                // path indexes
                tempValue = this.getNodeId() + this.getPathInfo();
                tempTarget = ((PathIndexElement) target).getNodeId() + ((PathIndexElement) target).getPathInfo();
            } else if (this.getIndexType().equals("3")) {
                // mbr id indexes
                tempValue = this.getMbrIdString();
                tempTarget = ((PathIndexElement) target).getMbrIdString();
            } else if (this.getIndexType().equals("0")) {
                // id indexes
                tempValue = this.getNodeId();
                tempTarget = ((PathIndexElement) target).getNodeId();
            } else {
                // not found
                System.out.println("index type not found!!!!" + this.getIndexType());
            }
        }

        if (target instanceof String) {
            // we have search strings
            tempTarget = (String) target;
            if (this.getIndexType().equals("1")) ///Comparison of value OR Differentiation between Indexes
            {
                // value indexes
                searchedByValue = true;
                tempValue = this.getValue();
            } else if (this.getIndexType().equals("2")) {
                // path indexes
                tempValue = this.getNodeId() + this.getPathInfo();
            } else if (this.getIndexType().equals("3")) {
                // mbr id indexes
                tempValue = this.getMbrIdString();
            } else if (this.getIndexType().equals("0")) {
                // id indexes
                tempValue = this.getNodeId();
            } else {
                // not found
                System.out.println("index type not found!!!!" + this.getIndexType());
            }
        }

        // check if we have value indexes
        if (searchedByValue) {
            try {
                // first check for integer values
                long tempValueLong = Long.parseLong(tempValue);
                long tempTargetLong = Long.parseLong(tempTarget);
                // compare with integer comparison
                if (tempValueLong > tempTargetLong) {
                    return 1;
                } else if (tempValueLong < tempTargetLong) {
                    return -1;
                } else {
                    // otherwise we have only one case left and this is if values are
                    // equal
                    // therefore we return 0
                    return 0;
                }
            } catch (Exception e) {
                // here we should have float or double numbers
                try {
                    double tempValueDouble = Double.parseDouble(tempValue);
                    double tempTargetDouble = Double.parseDouble(tempTarget);
                    // compare as doubles
                    if (tempValueDouble > tempTargetDouble) {
                        return 1;
                    } else if (tempValueDouble < tempTargetDouble) {
                        return -1;
                    } else {
                        // otherwise the values are equal (or not comparable)
                        // therefore we return 0
                        return 0;
                    }
                } catch (Exception e1) {
                    // there are no numbers at all so apparently we have to do
                    // with strings
                }
            }
        }

        return tempValue.compareTo(tempTarget);
    }

    @Override
    public String toString() {
        return this.getNodeId();
    }

    @Override
    public boolean equals(Object target) {
        if (!(target instanceof PathIndexElement)) {
            // can't be equal if the other target is no
            // PathIndexElement
            // at all
            return false;
        } else if (this.getNodeId().equals(((PathIndexElement) target).getNodeId())) {
            return true;
        } else {
            return false;
        }
    }

    public void writeToFile(ByteBuffer fileBuffer) throws IOException {

        // write the node id to the file
        nodeIdBuffer.clear();
        nodeIdBuffer.put(Utils4TXML.fillString(this.getNodeId(), PathIndexElement.nodeIdLength).getBytes());
        fileBuffer.put(nodeIdBuffer.array());

        pathInfoBuffer.clear();
        pathInfoBuffer.put(Utils4TXML.fillString(this.getPathInfo(), PathIndexElement.pathInfoLength).getBytes());
        fileBuffer.put(pathInfoBuffer.array());

        statusBuffer.clear();
        statusBuffer.put(Utils4TXML.fillString(this.getStatus(), PathIndexElement.statusLength).getBytes());
        fileBuffer.put(statusBuffer.array());

        timeStampsBuffer.clear();
        timeStampsBuffer.put(Utils4TXML.fillString(this.getTimeStampsString(), PathIndexElement.timeStampsLength).getBytes());
        fileBuffer.put(timeStampsBuffer.array());

        mbrIdBuffer.clear();
        mbrIdBuffer.put(Utils4TXML.fillString(this.getMbrIdString(), PathIndexElement.mbrIdLength).getBytes());
        fileBuffer.put(mbrIdBuffer.array());

        valueBuffer.clear();
        valueBuffer.put(Utils4TXML.fillString(this.getValue(), PathIndexElement.valueLength).getBytes());
        fileBuffer.put(valueBuffer.array());
    }

    public PathIndexElement(byte[] tempString) {

        // the order of these lines is important... (Relies on the order of the
        // fields in the byte array as it was use when the index was built)
        int startIndex = 0;

        this.nodeId = new String(tempString, startIndex, PathIndexElement.nodeIdLength).trim();
        startIndex += PathIndexElement.nodeIdLength;

        this.pathInfo = new String(tempString, startIndex, PathIndexElement.pathInfoLength).trim();
        startIndex += PathIndexElement.pathInfoLength;

        this.status = new String(tempString, startIndex, PathIndexElement.statusLength).trim();
        startIndex += PathIndexElement.statusLength;

        // construct the timeStamps string and array
        // from the bytes in the file
        this.timeStampsString = new String(tempString, startIndex, PathIndexElement.timeStampsLength).trim();
        constructTimeStampsArray();
        startIndex += PathIndexElement.timeStampsLength;

        // construct mbrId string and array
        // from the bytes in the file
        this.mbrIdString = new String(tempString, startIndex, PathIndexElement.mbrIdLength).trim();
        constructMbrIdArray();
        startIndex += PathIndexElement.mbrIdLength;

        this.value = new String(tempString, startIndex, PathIndexElement.valueLength).trim();
        startIndex += PathIndexElement.valueLength;
    }

    public void setMbrId(String[] mbrId) {
        this.mbrId = mbrId;
    }
}
