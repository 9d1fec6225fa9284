/*
 * Stores the name, category and uniqueness flag shared by building-block nodes, and makes their
 * node copy a shallow field-by-field clone. Name and category start as empty strings rather than
 * null.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Base for building-block items with a name, a category and a uniqueness flag.
 */
abstract class BuildingBlock extends CloneableNode implements Cloneable
{
	private String buildingBlockName = "";
	private String buildingBlockCategory = "";
	private boolean unique;

	@Override
	final CloneableNode copyNode()
	{
		// The result is cast back to BuildingBlock. A failing clone surfaces from memberwiseClone
		// as an unchecked IllegalStateException rather than as a checked exception.
		return (BuildingBlock) memberwiseClone();
	}

	final String getBuildingBlockCategory()
	{
		return buildingBlockCategory;
	}

	final void setBuildingBlockCategory(String value)
	{
		buildingBlockCategory = value;
	}

	final String getBuildingBlockName()
	{
		return buildingBlockName;
	}

	final void setBuildingBlockName(String value)
	{
		buildingBlockName = value;
	}

	final boolean isUnique()
	{
		return unique;
	}

	final void setUnique(boolean value)
	{
		unique = value;
	}

	@Override
	protected final Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
