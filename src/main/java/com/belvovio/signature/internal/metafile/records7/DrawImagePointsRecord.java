/*
 * Describes drawing an image onto a set of points. It holds an image-attributes id, a source unit
 * and rectangle, a point count and point data, with four more values packed into the inherited
 * flags. The compressed, effect and relative accessors and the object id all read and write that
 * one flags word through setFlag and setFlagsByte. equals and hashCode cover the five payload
 * fields, and toString shows everything with the unit named through UnitType2. sizeInBytes sums
 * fixed bytes, the source rectangle and each point.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.gdiplus.enums.UnitType2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.EnumFormatter;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;
import com.belvovio.signature.internal.common.graphics.support.ms.System.SystemArray;

public class DrawImagePointsRecord extends ObjectRecordBase
{
	/** 
	 Whether the point data is compressed (flag bit 14).
	*/
	public final boolean isCompressed()
	{
		return isFlagSet(14);
	}
	public final void setCompressed(boolean value)
	{
		setFlag(14,value);
	}

	/** 
	 The object id, kept in the flags byte.
	*/
	public final byte getObjectId()
	{
		// The object id is not a separate field; it is the flags byte, so it shares storage with
		// the other flag accessors.
		return getFlagsByte();
	}
	public final void setObjectId(byte value)
	{
		setFlagsByte(value);
	}

	/** 
	 Whether an effect is applied (flag bit 13).
	*/
	public final boolean isApplyingAnEffect()
	{
		return isFlagSet(13);
	}
	public final void setApplyingAnEffect(boolean value)
	{
		setFlag(13,value);
	}

	/** 
	 Whether the point data is relative (flag bit 11).
	*/
	public final boolean isRelative()
	{
		return isFlagSet(11);
	}
	public final void setRelative(boolean value)
	{
		setFlag(11,value);
	}

	private long imageAttributesId;
	public final long getImageAttributesId()
	{
		return imageAttributesId;
	}
	public final void setImageAttributesId(long value)
	{
		imageAttributesId = value;
	}

	private int srcUnit;
	/**
	 * Held as a raw int; toString maps it to a UnitType2 name, and no range check is applied on
	 * set.
	 */
	public final int getSrcUnit()
	{
		return srcUnit;
	}
	public final void setSrcUnit(int value)
	{
		srcUnit = value;
	}

	private RectangleF2 srcRect;
	public final RectangleF2 getSrcRect()
	{
		return srcRect;
	}
	public final void setSrcRect(RectangleF2 value)
	{
		srcRect = value;
	}

	/**
	 * Stored independently of the length of pointData, and cast to int when hashed, so only its
	 * low 32 bits count.
	 */
	private long count;
	public final long getCount()
	{
		return count;
	}
	public final void setCount(long value)
	{
		count = value;
	}

	private ObjectData[] pointData;
	public final ObjectData[] getPointData()
	{
		return pointData;
	}
	public final void setPointData(ObjectData[] value)
	{
		pointData = value;
	}

	public DrawImagePointsRecord()
	{
		setType((short)0x401B);
	}

	public DrawImagePointsRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public String toString()
	{
		TextBuilder2 pointsBuilder = new TextBuilder2();
		pointsBuilder.append("[");
		// A null array prints as "[]"; each point is followed by ", ", leaving a trailing
		// separator.
		for (ObjectData data : getPointData() != null ? getPointData() : new ObjectData[0])
		{
			pointsBuilder.append(data);
			pointsBuilder.append(", ");
		}
		pointsBuilder.append("]");

		return StringHelper.format("{0}, Compressed: {1}, ObjectId: {2}, ApplyingAnEffect: {3}, Relative: {4}, ImageAttributesId: {5}, SrcUnit: {6}, SrcRect: {7}, Count: {8}, PointData: {9}", new Object[]{super.toString(), isCompressed(), getObjectId(), isApplyingAnEffect(), isRelative(), getImageAttributesId(), EnumFormatter.getName(UnitType2.class, getSrcUnit()), getSrcRect(), getCount(), pointsBuilder});
	}

	protected final boolean equalsFields(DrawImagePointsRecord other)
	{
		// Compares only the payload fields; the four values held in the flags take no part in this
		// comparison.
		return getImageAttributesId() == other.getImageAttributesId() && getSrcUnit() == other.getSrcUnit() && ObjectUtils.safeEquals(getSrcRect(), other.getSrcRect()) && getCount() == other.getCount() && DocumentUtils.objectArraysEqual(getPointData(), other.getPointData());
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
		return equalsFields((DrawImagePointsRecord)obj);
	}

	@Override
	public int hashCode()
	{
		return ((((int)getImageAttributesId() * 397 ^ getSrcUnit()) * 397 ^ (getSrcRect() != null ? getSrcRect().hashCode() : 0)) * 397 ^ (int)getCount()) * 397 ^ (getPointData() != null ? SystemArray.wrap((Object)getPointData()).hashCode() : 0);
	}

	@Override
	public int sizeInBytes()
	{
		// Eight fixed bytes, the source rectangle and four more bytes, then each point. For
		// example, a 16-byte rectangle and three 8-byte points give 8 + 16 + 4 + 24 = 52. srcRect
		// and every point must be non-null.
		int Size = 8 + getSrcRect().sizeInBytes() + 4;
		if (getPointData() != null)
		{
			for (ObjectData objectData : getPointData())
			{
				Size += objectData.sizeInBytes();
			}
		}

		return Size;
	}
}
