/*
 * Mutable holder for a merge field's prefix, name and index, and for optional image width and
 * height. It does no validation and derives nothing. Each getter returns exactly what was last
 * set, which is null or zero before the first call.
 */
package com.belvovio.signature.internal.layout5;

final class MergeFieldInfo
{
	private String prefix;
	private String fieldName;
	private int index;
	private MergeFieldImageDimension imageWidth;
	private MergeFieldImageDimension imageHeight;

	final String getPrefix()
	{
		return this.prefix;
	}

	final void setPrefix(final String value)
	{
		this.prefix = value;
	}

	final String getFieldName()
	{
		return this.fieldName;
	}

	final void setFieldName(final String value)
	{
		this.fieldName = value;
	}

	final int getIndex()
	{
		return this.index;
	}

	final void setIndex(final int value)
	{
		this.index = value;
	}

	final MergeFieldImageDimension getImageWidth()
	{
		return this.imageWidth;
	}

	final void setImageWidth(final MergeFieldImageDimension value)
	{
		this.imageWidth = value;
	}

	final MergeFieldImageDimension getImageHeight()
	{
		return this.imageHeight;
	}

	final void setImageHeight(final MergeFieldImageDimension value)
	{
		this.imageHeight = value;
	}
}
