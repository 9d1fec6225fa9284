/*
 * A shape record with a color rectangle, a start offset, two float scales, a duration and an array
 * of gradient stops. Each value is stored as given by its setter. fieldsEqual and hashCode cover
 * the same six fields on top of the base record, using helper methods for the floats and the
 * array.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.GradientStop;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class GradientFill extends ShapeBase
{
	private Rectangle2 color;
	private long startOffset;
	private float scaleX;
	private float scaleY;
	private long duration;
	/**
	 * Stays null until setStops runs; hashCode adds 0 for a null array.
	 */
	private GradientStop[] stops;

	public GradientFill(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final Rectangle2 getColor()
	{
		return color;
	}

	public final void setColor(Rectangle2 value)
	{
		color = value;
	}

	public final long getStartOffset()
	{
		return startOffset;
	}

	public final void setStartOffset(long value)
	{
		startOffset = value;
	}

	public final float getScaleX()
	{
		return scaleX;
	}

	public final void setScaleX(float value)
	{
		scaleX = value;
	}

	public final float getScaleY()
	{
		return scaleY;
	}

	public final void setScaleY(float value)
	{
		scaleY = value;
	}

	public final long getDuration()
	{
		return duration;
	}

	public final void setDuration(long value)
	{
		duration = value;
	}

	public final GradientStop[] getStops()
	{
		// Returns the stored array itself, so changing its elements changes this record's equality
		// and hash.
		return stops;
	}

	/**
	 * Stores the array reference it is given.
	 */
	public final void setStops(GradientStop[] value)
	{
		stops = value;
	}

	protected final boolean fieldsEqual(GradientFill other)
	{
		// Floats go through SingleUtils.areEqual and the stop array through
		// DocumentUtils.objectArraysEqual rather than ==, so the array is compared by those
		// helpers instead of by reference.
		return super.fieldsEqual(other)
			&& ObjectUtils.safeEquals(this.color, other.color)
			&& this.startOffset == other.startOffset
			&& SingleUtils.areEqual(this.scaleX, other.scaleX)
			&& SingleUtils.areEqual(this.scaleY, other.scaleY)
			&& this.duration == other.duration
			&& DocumentUtils.objectArraysEqual(this.stops, other.stops);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((GradientFill)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		hashCode = (hashCode*397) ^ (color != null ? color.hashCode() : 0);
		// Only the low 32 bits of startOffset and duration reach the hash, so longs that differ
		// only above bit 31 hash the same while still being unequal.
		hashCode = (hashCode*397) ^ (int)startOffset;
		hashCode = (hashCode*397) ^ SingleUtils.getHashCode(scaleX);
		hashCode = (hashCode*397) ^ SingleUtils.getHashCode(scaleY);
		hashCode = (hashCode*397) ^ (int)duration;
		// The stop array is hashed through SystemArray.wrap, and a null array adds 0.
		hashCode = (hashCode*397) ^ (stops != null ? SystemArray.wrap((Object)stops).hashCode() : 0);
		return  hashCode;
	}
}
