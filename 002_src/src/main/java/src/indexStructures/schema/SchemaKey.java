package src.indexStructures.schema;

import java.io.Serializable;

/**
 *
 * <p>
 * Description: A key object to use in the sort list. Each key object hold
 * the information about the key for the nodes of the u-xml structure.
 * </p>
 */
public class SchemaKey implements Comparable, Serializable {

  /** Id of schema node */
  private int id;

  /** Name of schema node */
  private String name;

  /** Parent id of schema node*/
  private int parentID;

  /** Type of the indexing algorithm, which selects the compared field */
  String indexType;

  /** Sepcifies whether the node a leaf node or not */
  private boolean isLeaf;

  /**
   * Default constructor
   */
  public SchemaKey() {
    SchemaKey(-1, null, -1);
  }

  /**
   * Construtor with parameters.
   * @param id Id of the node
   * @param name Name of the node
   * @param parentID Parent id of the node
   */
  public SchemaKey(int id, String name, int parentID) {
    SchemaKey(id, name, parentID);
  }

  /**
   * Initializes the fields
   * @param id Id of the node
   * @param name Name of the node
   * @param parentID Parent id of the node
   */
  void SchemaKey(int id, String name, int parentID) {
    this.id = id;
    this.name = name;
    this.parentID = parentID;
  }

  /**
   * Returns the index type of this schema key
   * @return Index type
   */
  public String getIndexType() {
    return indexType;
  }

  /**
   * Sets the index type of this schema key object.
   * @param indexType Type of the indexing algorithm
   */
  public void setIndexType(String indexType) {
    this.indexType = indexType;
  }

  /**
   * Compares this object with the specified object for order. Returns a
   * negative integer, zero, or a positive integer as this object is less than,
   * equal to, or greater than the specified object.
   * @param obj The object to be compared with
   * @return Result of the comparison
   */
  public int compareTo(Object obj) {

    String indexType = this.indexType;
    if (indexType != null) {
      if (indexType.equals("4")) {
        return String.valueOf(id).compareTo(String.valueOf( ( (SchemaKey)obj).getID()
            ));
      }
      if (indexType.equals("6")) {
        return String.valueOf(parentID).
            compareTo(String.valueOf( ( (SchemaKey) obj).getParentID()));
      }
      return name.compareTo( ( (SchemaKey) obj).getName());
    }
    else {
      return name.compareTo( ( (SchemaKey) obj).getName());
    }
  }

  /**
   * Sets Schema node id
   * @param id ID of the node
   */
  public void setID(int id) {
    this.id = id;
  }

  /**
   * Gets Schema node id
   * @return ID of the node
   */
  public int getID() {
    return id;
  }

  /**
   * Sets Schema node name
   * @param name Name of the node
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets Schema node name
   * @return Name of the node
   */
  public String getName() {
    return name;
  }

  /**
   * Sets Schema node parent id
   * @param parentID ParentID of the node
   */
  public void setParentID(int parentID) {
    this.parentID = parentID;
  }

  /**
   * Gets Schema node parent id
   * @return ParentID of the node
   */
  public int getParentID() {
    return parentID;
  }

  /**
   * Returns true if this schema node is a leaf node
   * @return boolean value of a leaf node
   */
  public boolean isLeaf() {
    return isLeaf;
  }

  /**
   * Sets the leaf status of this object
   * @param leaf the leaf status
   */
  public void setLeaf(boolean leaf) {
    this.isLeaf = leaf;
  }

}
