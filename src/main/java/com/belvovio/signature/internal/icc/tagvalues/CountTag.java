/*
 * Extends IntPairRecord with an int count, which stays 0 until setCount assigns a value.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class CountTag extends IntPairRecord
{

	private int count;

	public CountTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}
}
