package src.misc;

/**
 * This class stores one directory and a corresponding directory id.
 * The directory id identifies the parent directory of the current
 * directory.
 */
public class PartialPath {
    /** The directory name */
    private String partialString;

    /** The id of the parent directory */
    private int parentID;

    /**
     * Initialize a partial path.
     * @param partialString - the directory name
     * @param parentID - the id of the parent directory
     */
    public PartialPath(String partialString, int parentID) {
        this.partialString = partialString;
        this.parentID = parentID;
    }

    /*********
     * GETTERS
     *********/

    /**
     * Returns the directory name.
     * @return the directory name
     */
    public String getPartialString() {
        return partialString;
    }

    /**
     * Returns the id of the parent directory.
     * @return the id of the parent directory
     */
    public int getParentID() {
        return parentID;
    }

    /*********
     * SETTERS
     *********/

    /**
     * Set the directory name.
     * @param partialString - the new directory name
     */
    public void setPartialString(String partialString) {
        this.partialString = partialString;
    }

    /**
     * Set the parent directory id.
     * @param parentID - the new parent directory id
     */
    public void setParentID(int parentID) {
        this.parentID = parentID;
    }
}
