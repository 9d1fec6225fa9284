/*
 * Holds a curve record: a tension, a point count and an array of point objects, plus accessors for
 * the flags byte and flag bits 14 and 11. equals and hashCode cover the tension, the count and the
 * array. toString renders the points as a bracketed list, and sizeInBytes adds each point's own
 * size to eight fixed bytes.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.SingleUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;
import com.belvovio.signature.internal.common.graphics.support.ms.System.SystemArray;

public class CurveRecord extends ObjectRecordBase
{
	public final byte getFlagsByte2()
	{
		return getFlagsByte();
	}

	public final boolean isFlag14Set()
	{
		return isFlagSet(14);
	}

	public final boolean isFlag11Set()
	{
		return isFlagSet(11);
	}

	private float tension;
	public final float getTension()
	{
		return tension;
	}
	public final void setTension(float value)
	{
		tension = value;
	}

	private int count;
	public final int getCount()
	{
		return count;
	}
	public final void setCount(int value)
	{
		count = value;
	}

	private ObjectData[] points;
	public final ObjectData[] getPoints()
	{
		return points;
	}
	public final void setPoints(ObjectData[] value)
	{
		points = value;
	}

	public CurveRecord()
	{
		setType((short)0x4017);
	}

	public CurveRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public String toString()
	{
		TextBuilder2 pointsBuilder = new TextBuilder2();
		pointsBuilder.append("[");
		// A null array is treated as empty, giving "[]". Otherwise every element is followed by ",
		// ", so two points render as "[p1, p2, ]".
		for (ObjectData data : points != null ? points : new ObjectData[0])
		{
			pointsBuilder.append(data);
			pointsBuilder.append(", ");
		}
		pointsBuilder.append("]");

		return StringHelper.format("{0}, Tension: {1}, Count: {2}, PointData: {3}", new Object[]{super.toString(), tension, count, pointsBuilder});
	}

	protected final boolean equalsFields(CurveRecord other)
	{
		return SingleUtils.areEqual(tension, other.tension) && count == other.count && DocumentUtils.objectArraysEqual(points, other.points);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
		{
			return false;
		}
		return equalsFields((CurveRecord)obj);
	}

	@Override
	public int hashCode()
	{
		// A null array adds 0 to the hash; otherwise the hash of the wrapped array is mixed in.
		return (SingleUtils.getHashCode(tension) * 397 ^ count) * 397 ^ (points != null ? SystemArray.wrap((Object)points).hashCode() : 0);
	}

	@Override
	public int sizeInBytes()
	{
		// Starts at eight fixed bytes, so a null array gives 8, and two points of 8 bytes each
		// give 8 + 16 = 24. Every element must be non-null.
		int Size = 8;
		if (points != null)
		{
			for (ObjectData objectData : getPoints())
			{
				Size += objectData.sizeInBytes();
			}
		}

		return Size;
	}
}
