/*
 * Pairs a tag table entry with its parsed tag. The tag stays null until IccProfileReader.getTag
 * loads it once through loadTag, then reuses it.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TagType;

/**
 * Represents a tag entry.
 */
class TagEntry
{
	private final TagTableEntry element = new TagTableEntry();

	public TagEntry(TagTableEntry element)
	{
		// Fills its own TagTableEntry through copyTo instead of keeping the argument.
		element.copyTo(this.element);
		this.tagData = null;
	}

	public final TagTableEntry getElement()
	{
		return element;
	}

	private TagType tagData;

	public final TagType getTagData()
	{
		return tagData;
	}

	public final void setTagData(TagType value)
	{
		tagData = value;
	}
}
