/*
 * Holds an arc record's payload: a start angle, a sweep angle and a rectangle, on top of the brush
 * id and flags inherited from BrushIdRecord. Setters fill the fields. equals and hashCode cover
 * the brush id plus the three payload fields, and toString appends them to the base text.
 * sizeInBytes adds 12 fixed bytes to the rectangle's own size.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.SingleUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

public class ArcRecord3 extends BrushIdRecord
{
	public final boolean isFlag14Set()
	{
		return isFlagSet(14);
	}

	private float startAngle;
	/** 
	 The start angle; a negative value is stored as its positive equivalent.
	*/
	public final float getStartAngle()
	{
		return startAngle;
	}
	public final void setStartAngle(float value)
	{
		// Adds 360 once to a negative angle, so -90 is stored as 270. A value below -360 stays
		// negative; for example, -450 becomes -90.
		startAngle = value < 0 ? 360 + value : value;
	}

	private float sweepAngle;
	public final float getSweepAngle()
	{
		return sweepAngle;
	}
	public final void setSweepAngle(float value)
	{
		sweepAngle = value;
	}

	private FormatBase rectData;
	public final FormatBase getRectData()
	{
		return rectData;
	}
	public final void setRectData(FormatBase value)
	{
		rectData = value;
	}

	public ArcRecord3()
	{
		setType((short)0x4010);
	}

	public ArcRecord3(RecordBase3 parent)
	{
		super(parent);
	}

	protected final boolean equalsFields(ArcRecord3 other)
	{
		// The rectangle is compared null-tolerantly through ObjectUtils.safeEquals, and the angles
		// go through SingleUtils.areEqual.
		return getBrushId() == other.getBrushId() && SingleUtils.areEqual(startAngle, other.startAngle) && SingleUtils.areEqual(sweepAngle, other.sweepAngle) && ObjectUtils.safeEquals(rectData, other.rectData);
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
		return equalsFields((ArcRecord3)obj);
	}

	@Override
	public int hashCode()
	{
		return ((((getBrushId() * 397 ^ SingleUtils.getHashCode(startAngle)) * 397 ^ SingleUtils.getHashCode(sweepAngle)) * 397 ^ (rectData != null ? rectData.hashCode() : 0)));
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, StartAngle: {1}, SweepAngle: {2}, RectData: {3}", new Object[]{super.toString(), startAngle, sweepAngle, rectData});
	}

	@Override
	public int sizeInBytes()
	{
		// Requires rectData to be set; for example, a rectangle reporting 16 bytes gives 28.
		return 12 + rectData.sizeInBytes();
	}
}
