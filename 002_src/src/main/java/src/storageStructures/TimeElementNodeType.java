/*
 * Extends the shared node fields with a status string, four two-dimensional Date arrays named VT,
 * TT, ET and AT, a parent InternalNodeType, and a sibling of the same type, so time elements can
 * form a singly linked chain.
 */
package src.storageStructures;

import java.util.Date;

public class TimeElementNodeType extends NodeType {
	public String status;
	public Date[][] VT;
	public Date[][] TT;
	public Date[][] ET;
	public Date[][] AT;
	public InternalNodeType parent;
	public TimeElementNodeType sibling;

	public Date[][] getAT() {
		return AT;
	}

	/**
	 * The setters store the array passed in, not a copy, so later changes made by the caller show
	 * through these fields.
	 */
	public void setAT(Date[][] aT) {
		AT = aT;
	}

	public Date[][] getET() {
		return ET;
	}

	public void setET(Date[][] eT) {
		ET = eT;
	}

	public InternalNodeType getParent() {
		return parent;
	}

	public void setParent(InternalNodeType parent) {
		this.parent = parent;
	}

	public TimeElementNodeType getSibling() {
		return sibling;
	}

	public void setSibling(TimeElementNodeType sibling) {
		this.sibling = sibling;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date[][] getTT() {
		return TT;
	}

	public void setTT(Date[][] tT) {
		TT = tT;
	}

	public Date[][] getVT() {
		return VT;
	}

	public void setVT(Date[][] vT) {
		VT = vT;
	}
}
