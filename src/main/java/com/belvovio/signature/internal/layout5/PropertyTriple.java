/*
 * Holds a border set, geometry parameters and a node collection; any of the three may be null.
 */
package com.belvovio.signature.internal.layout5;

class PropertyTriple
{
	private BorderSet5 primary;
	private GeometryParams secondary;
	private NodeCollection3 tertiary;

	final BorderSet5 getPrimary()
	{
		return this.primary;
	}

	final void setPrimary(BorderSet5 value)
	{
		this.primary = value;
	}

	final GeometryParams getSecondary()
	{
		return this.secondary;
	}

	final void setSecondary(GeometryParams value)
	{
		this.secondary = value;
	}

	final NodeCollection3 getTertiary()
	{
		return this.tertiary;
	}

	final void setTertiary(NodeCollection3 value)
	{
		this.tertiary = value;
	}

	/**
	 * Null parts stay null in the copy, and set parts go through copy() or, for the node
	 * collection, deepCopy(). Later setter calls on either triple therefore leave the other
	 * unchanged.
	 */
	final PropertyTriple copy()
	{
		PropertyTriple copy = new PropertyTriple();
		if (this.primary != null)
			copy.primary = this.primary.copy();
		if (this.secondary != null)
			copy.secondary = this.secondary.copy();
		if (this.tertiary != null)
			copy.tertiary = this.tertiary.deepCopy();
		return copy;
	}
}
