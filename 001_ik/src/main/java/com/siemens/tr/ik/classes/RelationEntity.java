package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.misc.BeanField;

/**
 * An Entity that can relate to another entity and name the linking field.
 */
public interface RelationEntity extends Entity
{
	boolean hasRelation(Entity other);

	BeanField relationField(Entity other);

	void setEntity(Entity entity); 
}
