package com.siemens.tr.ik.helper;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of a name and its shown value.
 */
public class EntryTreeNode extends DefaultMutableTreeNode {

	private String name;

	public EntryTreeNode(String name, String value) {
		super(value);
		this.name = name;
	}

	public void setValue(String value) {
		setUserObject(value);
	}
}
