/*
 * A record with the same first fields as DetailedLineStyle, but with a ShapeData transform in
 * place of the stroke, a Matrix2 named tm, and a single DibImage effect in place of the
 * pattern-to-limit values and the two images. Setters store values as given. fieldsEqual and
 * hashCode visit every field in one fixed order after the base record, and equals runs fieldsEqual
 * only after its null, identity and type checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ShapeData;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class LineStyle extends AbstractRecord2
{
	private Rectangle2 brush;
	private int opacity;
	private int offsetX;
	private int offsetY;
	private int scale;
	
	/**
	 * A ShapeData that equality and hashing compare and mix in right after scale.
	 */
	private ShapeData transform;

	private int count;
	private int index;
	private Matrix2 tm;
	private ShapeData clipPath;
	private long startTime;
	private long endTime;
	private long duration;
	private long delay;
	private long speed;
	private int repeat;
	private int mode;
	private DibImage effect;

	/**
	 * Only the base header is set; transform, tm, clipPath, brush and effect stay null and the
	 * numbers stay 0 until set.
	 */
	public LineStyle(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final Rectangle2 getBrush()
	{
		return brush;
	}

	public final void setBrush(Rectangle2 value)
	{
		brush = value;
	}

	public final int getOpacity()
	{
		return opacity;
	}

	public final void setOpacity(int value)
	{
		opacity = value;
	}

	public final int getOffsetX()
	{
		return offsetX;
	}

	public final void setOffsetX(int value)
	{
		offsetX = value;
	}

	public final int getOffsetY()
	{
		return offsetY;
	}

	public final void setOffsetY(int value)
	{
		offsetY = value;
	}

	public final int getScale()
	{
		return scale;
	}

	public final void setScale(int value)
	{
		scale = value;
	}

	public final ShapeData getTransform()
	{
		return transform;
	}

	public final void setTransform(ShapeData value)
	{
		transform = value;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}


	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}


	/**
	 * getFont and setFont read and write tm, so whatever setFont stores is compared and hashed as
	 * tm.
	 */
	public final Matrix2 getFont()
	{
		return tm;
	}

	public final void setFont(Matrix2 value)
	{
		tm = value;
	}


	public final ShapeData getClipPath()
	{
		return clipPath;
	}

	public final void setClipPath(ShapeData value)
	{
		clipPath = value;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public final void setStartTime(long value)
	{
		startTime = value;
	}

	public final long getEndTime()
	{
		return endTime;
	}

	public final void setEndTime(long value)
	{
		endTime = value;
	}

	public final long getDuration()
	{
		return duration;
	}

	public final void setDuration(long value)
	{
		duration = value;
	}

	public final long getDelay()
	{
		return delay;
	}

	public final void setDelay(long value)
	{
		delay = value;
	}

	public final long getSpeed()
	{
		return speed;
	}

	public final void setSpeed(long value)
	{
		speed = value;
	}


	public final int getRepeat()
	{
		return repeat;
	}

	public final void setRepeat(int value)
	{
		repeat = value;
	}
	
	public final int getMode()
	{
		return mode;
	}

	public final void setMode(int value)
	{
		mode = value;
	}

	public final DibImage getEffect()
	{
		return effect;
	}

	public final void setEffect(DibImage value)
	{
		effect = value;
	}

	/**
	 * Compares the base record, then each field in declaration order, stopping at the first
	 * difference. Any field added to the class must also be added to hashCode so that equal
	 * records still hash alike.
	 */
	protected final boolean fieldsEqual(LineStyle other)
	{
		return super.fieldsEqual(other)
			&& ObjectUtils.safeEquals(this.brush, other.brush)
			&& this.opacity == other.opacity
			&& this.offsetX == other.offsetX
			&& this.offsetY == other.offsetY
			&& this.scale == other.scale
			&& ObjectUtils.safeEquals(this.transform, other.transform)
			&& this.count == other.count
			&& this.index == other.index
			&& ObjectUtils.safeEquals(this.tm, other.tm)
			&& ObjectUtils.safeEquals(this.clipPath, other.clipPath)
			&& this.startTime == other.startTime
			&& this.endTime == other.endTime
			&& this.duration == other.duration
			&& this.delay == other.delay
			&& this.speed == other.speed
			&& this.repeat == other.repeat
			&& this.mode == other.mode
			&& ObjectUtils.safeEquals(this.effect, other.effect);
	}

	@Override
	public boolean equals(Object obj)
	{
		// The type test uses ObjectUtils.getType on both sides, so a record of another type
		// returns false before the cast to LineStyle.
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((LineStyle)obj);
	}

	@Override
	public int hashCode()
	{
		// Each line multiplies by 397 in wrapping int arithmetic and XORs in one field; from a
		// running value of 0, count 1 then index 2 gives 397 ^ 2 = 399, but count 2 then index 1
		// gives 795.
		int hashCode = super.hashCode();
		hashCode = (hashCode*397) ^ (brush != null ? brush.hashCode() : 0);
		hashCode = (hashCode*397) ^ opacity;
		hashCode = (hashCode*397) ^ offsetX;
		hashCode = (hashCode*397) ^ offsetY;
		hashCode = (hashCode*397) ^ scale;
		hashCode = (hashCode*397) ^ (transform != null ? transform.hashCode() : 0);
		hashCode = (hashCode*397) ^ count;
		hashCode = (hashCode*397) ^ index;
		hashCode = (hashCode*397) ^ (tm != null ? tm.hashCode() : 0);
		hashCode = (hashCode*397) ^ (clipPath != null ? clipPath.hashCode() : 0);
		// The long timing fields are cast to int, keeping the low 32 bits, so startTime
		// 0x100000005L and 5L hash alike but fieldsEqual still tells them apart.
		hashCode = (hashCode*397) ^ (int)startTime;
		hashCode = (hashCode*397) ^ (int)endTime;
		hashCode = (hashCode*397) ^ (int)duration;
		hashCode = (hashCode*397) ^ (int)delay;
		hashCode = (hashCode*397) ^ (int)speed;
		hashCode = (hashCode*397) ^ repeat;
		hashCode = (hashCode*397) ^ mode;
		// A null effect adds 0, matching fieldsEqual, which treats two null effects as equal.
		hashCode = (hashCode*397) ^ (effect != null ? effect.hashCode() : 0);
		return  hashCode;
	}
}
