/*
 * Marks an entity that is also a Swing tree node and exposes its name and child list.
 */
package com.siemens.tr.ik.helper.tree;

import com.siemens.tr.ik.classes.Entity;

import java.util.List;

import javax.swing.tree.TreeNode;

public interface EntityTreeNode extends TreeNode, Entity {

	public String getName();
	public List getChilds();
	
}
