/*
 * Wraps an EntityTreeNode as the user object of a Swing DefaultMutableTreeNode and mirrors the
 * entity's tree on demand. Child wrappers are built from the entity's children on first access and
 * then cached in the inherited children vector, so later changes to the entity are not picked up.
 * Each wrapper also keeps its own selected, disabled and opened state and exposes it both as
 * booleans and as strings.
 */
package com.siemens.tr.ik.helper.tree;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class EntityTreeNodeWrapper extends DefaultMutableTreeNode {

	public static final String ROOT_NODE = "enw.root.node";
	
	protected boolean selected = false;
	protected boolean disabled = false;
	protected boolean opened = true;

	public EntityTreeNodeWrapper(EntityTreeNode node) {
		super(node);
	}
	
	public EntityTreeNode getEntity() {
		return (EntityTreeNode) getUserObject();
	}
	
	/**
	 * Factory called for every child, so a subclass can override it to wrap children in its own
	 * type.
	 */
	protected EntityTreeNodeWrapper createNew(EntityTreeNode node) {
		return new EntityTreeNodeWrapper(node);
	}
	
	/**
	 * On the first call, wraps each child of the entity and sets this wrapper as its parent; later
	 * calls return the same vector.
	 */
	public List getChilds() {
		if (children == null) {
			children = new Vector();
			Enumeration en = getEntity().children();
			while (en.hasMoreElements()) {
				EntityTreeNodeWrapper aNew = createNew((EntityTreeNode) en.nextElement());
				aNew.setParent(this);
				children.add(aNew);
			}
		}
		return children;
	}
	
	@Override
	public int getChildCount() {
		return getChilds().size();
	}
	
	@Override
	public boolean getAllowsChildren() {
		return getEntity().getAllowsChildren();
	}
	
	@Override
	public boolean isLeaf() {
		return getEntity().isLeaf();
	}
	
	public boolean getIsLeaf() {
		return isLeaf(); // forwarding
	}
	
	@Override
	public Enumeration children() {
		return new Vector(getChilds()).elements();
	}
	
	/**
	 * When no parent has been set, wraps the entity's parent in a new plain wrapper; that wrapper
	 * builds its own child wrappers, which are different objects from this one.
	 */
	@Override
	public TreeNode getParent() {
		if (parent == null && getEntity().getParent() != null) {
			setParent(new EntityTreeNodeWrapper(
				(EntityTreeNode) getEntity().getParent()));
		}
		return parent;
	}
	
	@Override
	public TreeNode getChildAt(int childIndex) {
		return (TreeNode) getChilds().get(childIndex);
	}

	@Override
	public int getIndex(TreeNode node) {
		return getChilds().indexOf(node);
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getSelected() {
		return (selected ? "checked" : "");
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getId() {
		return getEntity().getId();
	}

	public String getName() {
		return getEntity().getName();
	}

	public boolean isOpened() {
		return opened;
	}
	
	public boolean getOpened() {
		return opened;
	}
	
	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public String getDisabled() {
		return disabled ? "true" : "false";
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * Takes the simple class name after the last dot: an entity with id 42 of class a.b.Dept gives
	 * "42_Dept".
	 */
	public String getUnique() {
		EntityTreeNode entity = getEntity();
  	String clazz = entity.getClass().getName();
  	clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
  	return entity.getId() + "_" + clazz;
	}
	
	public String getEntityClass() {
		EntityTreeNode entity = getEntity();
  	String clazz = entity.getClass().getName();
  	clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
  	return clazz;
	}
	
}
