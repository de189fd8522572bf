package src.core;

import java.io.Serializable;

/*
 * One root-to-leaf path of a schema: a "name;id" line of its path index list.
 * Serializable because the Schema that lists them is stored as an object.
 */
public class PathObject implements Serializable {
	private String pathName;
	private int pathId;
	
	public PathObject(String pathName, int pathId) {
		this.pathName = pathName;
		this.pathId = pathId;
	}
	
	public String getPathName() {
		return pathName;
	}
	
	public int getPathId() {
		return pathId;
	}
}
