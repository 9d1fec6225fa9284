/*
 * Models a begin-container state record carrying destination and source rectangles, a stack index,
 * and a page unit read from the high byte of the inherited flags. The no-argument constructor
 * stamps the record type. Equality and hashing cover the two rectangles and the stack index, and
 * toString names the page unit through UnitType2. sizeInBytes sums both rectangle sizes with four
 * bytes for the index.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.gdiplus.enums.UnitType2;
import com.belvovio.signature.internal.common.graphics.support.ms.System.EnumFormatter;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

public class BeginContainerRecord extends StateRecordBase
{
	/** 
	 Gets the page unit value from the high byte of the Flags field.
	*/
	public final int getPageUnit()
	{
		// Masking with 0xFF reads the byte unsigned, so a high byte of -1 yields 255. The outer
		// mask leaves that 0 to 255 value unchanged.
		return (int)16777215 & ((int)(0x000000FF & getFlagsHighByte()));
	}

	private RectangleF2 destRect;
	public final RectangleF2 getDestRect()
	{
		return destRect;
	}
	public final void setDestRect(RectangleF2 value)
	{
		destRect = value;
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

	private long stackIndex;
	public final long getStackIndex()
	{
		return stackIndex;
	}
	public final void setStackIndex(long value)
	{
		stackIndex = value;
	}

	public BeginContainerRecord()
	{
		setType((short)0x4027);
	}

	public BeginContainerRecord(RecordBase3 parent)
	{
		super(parent);
	}

	protected final boolean equalsFields(BeginContainerRecord other)
	{
		return ObjectUtils.safeEquals(getDestRect(), other.getDestRect()) && ObjectUtils.safeEquals(getSrcRect(), other.getSrcRect()) && getStackIndex() == other.getStackIndex();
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
		return equalsFields((BeginContainerRecord)obj);
	}

	@Override
	public int hashCode()
	{
		// The long stack index is cast to int, so only its low 32 bits affect the hash. Null
		// rectangles contribute 0.
		return ((((getDestRect() != null ? getDestRect().hashCode() : 0) * 397 ^ (getSrcRect() != null ? getSrcRect().hashCode() : 0)) * 397 ^ (int)getStackIndex()));
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, PageUnit: {1}, DestRect: {2}, SrcRect: {3}, StackIndex: {4}", new Object[]{super.toString(), EnumFormatter.getName(UnitType2.class, getPageUnit()), getDestRect(), getSrcRect(), getStackIndex()});
	}

	@Override
	public int sizeInBytes()
	{
		// Both rectangles must be set; for example, two 16-byte rectangles give 16 + 16 + 4 = 36.
		return getDestRect().sizeInBytes() + getSrcRect().sizeInBytes() + 4 /* StackIndex field */;
	}
}
