/*
 * Orders Entity objects by id, with a Direction that sets ascending or descending order.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.enm.Direction;

import java.util.Comparator;

public class IdComparator implements Comparator{
	
	private Direction direction;
	public static final int UP = 1;
	public static final int DOWN = -1;
	
	public Direction getDirection() {
		return direction;
	}
	
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	public IdComparator(Direction direction){
		this.direction = direction;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		Entity e1 = (Entity)o1;
		Entity e2 = (Entity)o2;
		// The sign of the direction value flips Long.compare, which avoids the overflow of
		// subtracting ids; an argument that is not an Entity throws ClassCastException.
		return getDirection().value() * Long.compare(e1.getId(), e2.getId());
	}
	
	
}
