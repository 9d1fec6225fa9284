/*
 * Extends IntPairRecord with an int offset, which is 0 after construction until setOffset assigns
 * it.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class OffsetTag extends IntPairRecord
{

	private int offset;

	public OffsetTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final int getOffset()
	{
		return offset;
	}

	public final void setOffset(int value)
	{
		offset = value;
	}
}
