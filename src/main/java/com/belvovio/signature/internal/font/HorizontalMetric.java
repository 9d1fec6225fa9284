/*
 * Holds one glyph's advance width and left side bearing, read as an unsigned then a signed 16-bit
 * value, with value equality, hashing and copying.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class HorizontalMetric extends TypedBase
{
	public int advanceWidth;
	public short leftSideBearing;

	public HorizontalMetric()
	{
	}

	HorizontalMetric(int advanceWidth, short leftSideBearing)
	{
		this.advanceWidth = advanceWidth;
		this.leftSideBearing = leftSideBearing;
	}

	HorizontalMetric(LittleEndianReader reader)
	{
		this.advanceWidth = reader.readUInt16();
		this.leftSideBearing = reader.readInt16();
	}

	/**
	 * Copies both fields into an existing instance; copy and CloneTo both rely on it.
	 */
	public void copyTo(HorizontalMetric copy)
	{
		copy.advanceWidth = this.advanceWidth;
		copy.leftSideBearing = this.leftSideBearing;
	}

	public HorizontalMetric copy()
	{
		HorizontalMetric tmp = new HorizontalMetric();
		copyTo(tmp);
		return tmp;
	}

	private boolean isSameMetric(HorizontalMetric obj)
	{
		return obj.advanceWidth == this.advanceWidth && obj.leftSideBearing == this.leftSideBearing;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Null and non-HorizontalMetric arguments are unequal; otherwise both fields are compared.
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof HorizontalMetric))
		{
			return false;
		}
		return isSameMetric((HorizontalMetric) obj);
	}

	@Override
	public int hashCode()
	{
		// Equal metrics share both fields, which keeps hashCode consistent with equals. The short
		// is sign-extended first, so a bearing of -1 flips every bit of the width.
		return this.advanceWidth ^ this.leftSideBearing;
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object copy)
	{
		copyTo((HorizontalMetric) copy);
	}
}
