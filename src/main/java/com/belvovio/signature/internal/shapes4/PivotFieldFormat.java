/*
 * Holds a pivot field's caption, format string, sort order, level, indices and bit flags, tied to
 * its owning field. copyFrom copies everything except the owner, and the flag helpers test and
 * update bits in flags.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Pivot field caption and format
 */
class PivotFieldFormat
{
	PivotFieldFormat(PivotField field)
	{
		super();
		this.owner = field;
		flags = 0x141e;
		level = 10;
		groupIndex = -1;
		itemIndex = -1;

	}

	/**
	 * Caption of the column / row field
	 */
	String caption;

	/**
	 * Owner PivotField
	 */
	PivotField owner;

	byte type;

	byte level;

	short sortOrder;

	String format;

	int flags;

	short itemIndex;	
	
	short groupIndex;	
	
	String getCaption()
	{
		return this.caption;
	}
	
	void setCaption(String value)
	{
		this.caption = value;
	}

	void copyFrom(PivotFieldFormat source)
	{
		this.flags = source.flags;
		this.type = source.type;
		this.format = source.format;
		this.sortOrder = source.sortOrder;
		this.caption = source.caption;
		this.level = source.level;		
		this.owner.parent.pivotTable.getDataFields();
		this.groupIndex = source.groupIndex;
		this.itemIndex = source.itemIndex;
	}
	
	boolean hasFlag(int flag)
	{
		// The mask is cut to its low 16 bits, so higher bits of flag are never tested.
		return (this.flags & (flag & 0xffff)) != 0;
	}
	
	void setFlag(boolean isSet, int flag)
	{
		// All bits of flag are cleared before setting, so a multi-bit mask is set or cleared as a
		// whole.
		this.flags &= ~flag;
		this.flags |= isSet ? flag : 0;
	}
	
	short getItemIndex()
	{
		return this.itemIndex;
	}
	
	short getGroupIndex()
	{
		return this.groupIndex;
	}
}
