/*
 * Holds the program-wide settings as static constants: relative paths for sample data, index,
 * schema, storage and output files, marker strings for time types, node status and index kinds,
 * and fixed field lengths and capacity limits. Many values are built from others, so changing a
 * base value such as a directory or maxIntegerLength also changes every path or length derived
 * from it. Most fields are compile-time constants that the compiler copies into each class that
 * reads them. maxIntegerLength, the lengths built from it, and maxDate are computed when this
 * class is initialized instead.
 */
package src.misc;

import java.util.Date;

import src.parser.Utils4TXML;

public class Constants4TXML
{
    /**
     * Being a compile-time constant, this value is copied into each class that reads it, so
     * switching it on only takes effect after those classes are recompiled as well.
     */
    public static final boolean debug = false;
    public final static String DateFormat = "dd.MM.yyyy HH:mm";
    public final static String sampleFile = "data//testSampleAnaesthesiaRecord.xml";
    public final static String resultDir = "output//test//result//";
    public final static String generatedData = "output//test//data//";

    public final static String sampleAnaesthesiaFile = "data//testSampleAnaesthesiaRecord.xml";
    public final static String TAR_dataFile = "src//indexStructures//ARTree//data//data.txt";
    public final static String frontPostfix = "_front.txt";
    public final static String rearPostfix = "_rear.txt";

    public final static String rtrDir = "src//indexStructures//ARStarTree//rtr";

    /**
     * Each stored index gets its own directory under output//structure, and the matching file
     * constants further down append "//" and a base name to these directories.
     */
    public final static String tempIndexDir = "output//structure//tempIndex";// for
                                                                             // Temporary
                                                                             // setting
                                                                             // of
                                                                             // a
                                                                             // document
    public final static String joinIndexDir = "output//structure//joinIndex";// for
                                                                             // setting
                                                                             // of
                                                                             // joinIndex;
    public final static String pathIndexDir = "output//structure//pathIndex";// for
                                                                             // setting
                                                                             // of
                                                                             // pathIndex;
    public final static String TARIndexDir = "output//structure//TARIndex";// for
                                                                           // setting
                                                                           // of
                                                                           // TAR
                                                                           // Index;
    public final static String MBRIndexDir = "output//structure//MBRIndex";// for
                                                                           // setting
                                                                           // of
                                                                           // MBR
                                                                           // Index;
    public final static String MBRIndexFile = MBRIndexDir + "//" + "MBRIndex";
    /**
     * Resolves to output//structure//TARIndex//TARIndex. The ".txt" postfix and the node-type
     * postfixes are separate constants and are not part of this value.
     */
    public final static String TARIndexFile = TARIndexDir + "//" + "TARIndex";
    public final static String NonLeafType = "NonLeaf";// for setting of TAR
                                                       // Index;
    public final static String LeafType = "Leaf";
    /**
     * This gives "_NonLeaf" with a leading underscore, while the MBR variant on the next line is
     * plain "NonLeaf". Both follow NonLeafType if it is changed.
     */
    public final static String TARIndex4NonLeafPostfix = "_" + NonLeafType;
    public final static String MBRIndex4NonLeafPostfix = NonLeafType;

    public final static String pathIndexFile = pathIndexDir + "//" + "pathIndex";
    public final static String joinIndexFile = joinIndexDir + "//" + "joinIndex";
    /**
     * The leaf and non-leaf temporary index files share tempIndexDir and resolve to
     * output//structure//tempIndex//leafTempIndex and
     * output//structure//tempIndex//nonleafTempIndex.
     */
    public final static String leafTempIndexFile = tempIndexDir + "//" + "leafTempIndex";// for
                                                                                         // Temporary
                                                                                         // setting
                                                                                         // of
                                                                                         // a
                                                                                         // document
    public final static String nonleafTempIndexFile = tempIndexDir + "//" + "nonleafTempIndex";

    /**
     * All three postfixes are ".txt" but are declared separately, so one kind of index file can
     * change its extension without affecting the others.
     */
    public final static String pathIndexPostfix = ".txt";// for setting of
    // pathIndices;
    public final static String TARIndexPostfix = ".txt";// for setting of
    // TARIndices;
    public final static String TempIndexPostfix = ".txt";// for setting of
                                                         // TempIndices;

    public final static String schemaDir = "output//structure//schemastore";
    public final static String schemaFile = "data//" + "SampleAnaesthesiaRecord.xsd";
    public final static String writeFile = "data//" + "storage.txt";
    public final static String writeXMLFilePrefix = "data";
    public final static String writeXMLFilePostfix = ".xml";

    public final static String collectionDir = "output//structure//collection";
    public final static String identifierDir = "output//structure//identifier//";
    public final static String collectionFile = collectionDir + "//" + "collection.txt";
    public final static String schema = schemaDir + "//" + "schema.txt";
    public final static String addressFile = "output//structure//addressTable//addressTable.txt";
    public final static String addressDir = "output//structure//addressTable";

    public final static String storageDir = "output//structure//storage//";
    public final static String storageFile = storageDir + "storage.txt";
    public final static String TimeElement = "TimeElement";
    public final static String VT = "VT";
    /**
     * Each of the four time types takes two consecutive positions, with low at an even index and
     * high at the next odd one: VT 0 and 1, TT 2 and 3, ET 4 and 5, AT 6 and 7. That makes eight
     * positions in total.
     */
    public final static int VTLowIndex = 0;
    public final static int VTHighIndex = 1;
    public final static String TT = "TT";
    public final static int TTLowIndex = 2;
    public final static int TTHighIndex = 3;
    public final static String ET = "ET";
    public final static int ETLowIndex = 4;
    public final static int ETHighIndex = 5;
    public final static String AT = "AT";
    public final static int ATLowIndex = 6;
    public final static int ATHighIndex = 7;
    public final static String High = "H";
    public final static String Low = "L";

    /**
     * The three status markers UC, LD and AL are each two characters long, which matches
     * statusLength and statusLength4PathIndex below.
     */
    public final static String UC = "UC";
    public final static String LogicallyDeleted = "LD";
    public final static String Alive = "AL";
    public final static String Root = "Root";
    public final static String VALUETAG = "VALUE";
    public final static String RootLabel = "0a";

    public final static String Seperator4Blocks = ";";

    /**
     * Index-kind codes are one-character strings, the letters T, A and D here and the digits 1 to
     * 6 below, and no two of them share a value.
     */
    public final static String MultiDimensionalIndexTypeTAR = "T";
    public final static String MultiDimensionalIndexTypeAR = "A";
    public final static String MultiDimensionalIndexTypeDoubleR = "D";
    public final static String indexTypeValue = "1";
    public final static String indexNodeIdPathInfo = "2";
    public final static String indexTypeMbrId = "3";
    public final static String indexTypeId = "4";
    public final static String indexTypeName = "5";
    public final static String indexTypeParentId = "6";

    public final static int maxPathIndexCountInMemory = 20;
    public final static int maxMBRIndexCountInMemory = 20;
    // number of digits of the largest integer
    public final static int maxIntegerLength = String.valueOf(Integer.MAX_VALUE).length();
    public final static int mbrListLength = 500;
    public final static int statusLength = 2;
    public final static int integerLength = 4;

    public final static int maxChildCount = 25;
    public final static int maxAttributeCount = 5;
    public final static int maxBTreeNodeCountPathIndexCount = 20000;
    public final static int maxBTreeNodeCountJoinIndexCount = 38000;
    public final static int maxTimeElementCount = 5;

    public final static int maxTreeLength = 15;
    public final static int maxSchemaTreeLength = 15;
    public final static int maxValueLength = 200;
    public final static int elementNameLength = 40;
    public final static int elementIdLength = 4;
    public final static int maxIdentifierLength = 20;
    public final static int maxTimeIdentifierLength = 25;
    /**
     * This is 25 + 3 = 28 characters.
     */
    public final static int maxTimeTypeIdentifierLength = maxTimeIdentifierLength + 3;
    public final static int maxTimeRangeIdentifierLength = 30;
    /**
     * maxIntegerLength is 10, the number of digits in Integer.MAX_VALUE (2147483647), so any
     * non-negative int fits in this many characters.
     */
    public final static int maxDocumentLength = maxIntegerLength;
    public final static int maxDateLength = 18;
    public final static int maxValueIdentifierLength = 22;
    /**
     * This is 25 * 5 = 125. timeStampsLength further down is also 125, but it is a separate
     * literal and does not follow changes here.
     */
    public final static int maxTimeElementBlockLength = maxTimeIdentifierLength * 5;
    public final static int maxPathInfo = 392;
    public final static int pathIndexInstancesLength = 4000;
    // pathIndex entries
    public final static int valueLength = 200;
    public final static int nodeIdLength = 20;
    /**
     * Follows maxPathInfo, so it is 392 characters.
     */
    public final static int pathInfoLength = maxPathInfo;
    public final static int statusLength4PathIndex = 2;
    public final static int realPathInfoLength = 450;
    public final static int timeStampsLength = 125;

    /**
     * This is (10 + 1) * 5 = 55: room for maxTimeElementCount identifiers of up to
     * maxIntegerLength digits each, plus one extra character per identifier.
     */
    public final static int mbrIdLength =
                    ((maxIntegerLength + 1) * maxTimeElementCount);
    public final static int schemaPathInfoLength = 600;
    public final static int schemaPathIdLength = maxIntegerLength;
    public final static int TARPathTypeLength = maxIntegerLength;
    public final static int mbrIdLength4MBRIndex = maxIntegerLength;
    public final static int mbrTimeElementIdLength = 25;
    /**
     * This is (10 + 1 + 40 + 1) * 16 = 52 * 16 = 832, that is, sixteen slots of 52 characters
     * each. The 40 is a literal here and is not tied to elementNameLength.
     */
    public final static int overlappedMbrsLength = ((mbrIdLength4MBRIndex + 1 + 40 + 1) * 16);
    /**
     * This is 10 + 55 + 25 + 832 = 922. A change to any of the four parts, including
     * maxIntegerLength, which feeds three of them, changes this total.
     */
    public final static int mbrIndexElementTotalLength =
                    TARPathTypeLength + mbrIdLength + mbrTimeElementIdLength + overlappedMbrsLength;

    public final static int DEFAULT_XMLELEMENT_SIZE = 1203;
    public final static int DEFAULT_XMLVALUE_SIZE = 224;
    public final static int DEFAULT_XMLATTRIBUTE_SIZE = 82;
    public final static int DEFAULT_XMLTIMERANGE_SIZE = 48;
    public final static int DEFAULT_XMLTIMETYPE_SIZE = 124;
    public final static int DEFAULT_XMLTIMEELEMENT_SIZE = 523;

    public final static int MAXCOORD = 300;
    public final static int MAXWIDTH = 60;
    public final static int NUMRECTS = 200;
    public final static int DIMENSION = 4;
    public final static int BLOCKLENGTH = 1024;
    public final static int CACHESIZE = 256;

    /**
     * Computed once, when Constants4TXML is first initialized, by calling
     * Utils4TXML.SINGLETON.maxDate(). It is therefore not a compile-time constant and is read from
     * this field at run time rather than copied into other classes.
     */
    public final static Date maxDate = Utils4TXML.SINGLETON.maxDate();
}
