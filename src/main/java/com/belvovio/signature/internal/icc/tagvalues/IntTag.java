/*
 * Extends IntPairRecord with one int value, which is 0 until setValue stores another.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class IntTag extends IntPairRecord
{

	private int value;

	public IntTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}
}
