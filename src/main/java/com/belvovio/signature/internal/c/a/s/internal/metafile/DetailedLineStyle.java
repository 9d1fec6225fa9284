/*
 * A record carrying a brush rectangle, integer offsets, scale, count and index, stroke, dash and
 * clip objects, a run of long timing and geometry values, and two images. Each field has a plain
 * getter and setter with no checks, so any value, including null, is stored as given. fieldsEqual
 * and hashCode walk every field in the same order on top of the base record, and equals runs
 * fieldsEqual only after its null, identity and type checks. The class has no toString of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ShapeData;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class DetailedLineStyle extends AbstractRecord2
{
	private Rectangle2 brush;
	private int opacity;
	private int offsetX;
	private int offsetY;
	private int scale;
	private StrokeInfo stroke;
	private int count;
	private int index;
	private Matrix2 strokeDash;
	private ShapeData clipPath;
	private long startTime;
	private long endTime;
	private long duration;
	private long delay;
	private long speed;
	private int repeat;
	private int mode;
	private long pattern;
	private long pivot;
	private long angle;
	private long weight;
	private long limit;
	private DibImage mask;
	private DibImage shadow;

	/**
	 * Only the base header is set here; every object field stays null and every number stays 0
	 * until a setter runs, and both equality and hashing accept those nulls.
	 */
	public DetailedLineStyle(RecordHeader baseInstance)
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

	public final StrokeInfo getStroke()
	{
		return stroke;
	}

	public final void setStroke(StrokeInfo value)
	{
		stroke = value;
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
	 * getFont and setFont read and write the strokeDash field, so a value set through setFont is
	 * what fieldsEqual and hashCode compare as strokeDash.
	 */
	public final Matrix2 getFont()
	{
		return strokeDash;
	}

	public final void setFont(Matrix2 value)
	{
		strokeDash = value;
	}


	public final ShapeData getClipPath()
	{
		return clipPath;
	}

	public final void setClipPath(ShapeData value)
	{
		clipPath = value;
	}

	// Accessors for the start time.
	public final long getStartTime()
	{
		// startTime takes part in fieldsEqual and hashCode, so records can differ on it.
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


	public final long getPattern()
	{
		return pattern;
	}

	public final void setPattern(long value)
	{
		pattern = value;
	}

	public final long getPivot()
	{
		return pivot;
	}

	public final void setPivot(long value)
	{
		pivot = value;
	}

	public final long getAngle()
	{
		return angle;
	}

	public final void setAngle(long value)
	{
		angle = value;
	}

	public final long getWeight()
	{
		return weight;
	}

	public final void setWeight(long value)
	{
		weight = value;
	}

	public final long getLimit()
	{
		return limit;
	}

	public final void setLimit(long value)
	{
		limit = value;
	}

	public final DibImage getMask()
	{
		return mask;
	}

	public final void setMask(DibImage value)
	{
		mask = value;
	}

	public final DibImage getShadow()
	{
		return shadow;
	}

	public final void setShadow(DibImage value)
	{
		shadow = value;
	}

	/**
	 * Every field with a setter is compared here, after the base record, and the && chain stops at
	 * the first difference. A field added to the class must go both here and into hashCode, or two
	 * equal records could hash differently.
	 */
	protected final boolean fieldsEqual(DetailedLineStyle other)
	{
		return super.fieldsEqual(other)
			&& ObjectUtils.safeEquals(this.brush, other.brush)
			&& this.opacity == other.opacity
			&& this.offsetX == other.offsetX
			&& this.offsetY == other.offsetY
			&& this.scale == other.scale
			&& ObjectUtils.safeEquals(this.stroke, other.stroke)
			&& this.count == other.count
			&& this.index == other.index
			&& ObjectUtils.safeEquals(this.strokeDash, other.strokeDash)
			&& ObjectUtils.safeEquals(this.clipPath, other.clipPath)
			&& this.startTime == other.startTime
			&& this.endTime == other.endTime
			&& this.duration == other.duration
			&& this.delay == other.delay
			&& this.speed == other.speed
			&& this.repeat == other.repeat
			&& this.mode == other.mode
			&& this.pattern == other.pattern
			&& this.pivot == other.pivot
			&& this.angle == other.angle
			&& this.weight == other.weight
			&& this.limit == other.limit
			&& ObjectUtils.safeEquals(this.mask, other.mask)
			&& ObjectUtils.safeEquals(this.shadow, other.shadow);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Null gives false and the same instance gives true before any field is read; a different
		// ObjectUtils.getType gives false, so the cast below only sees a DetailedLineStyle.
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((DetailedLineStyle)obj);
	}

	@Override
	public int hashCode()
	{
		// Each step multiplies the running value by 397 in wrapping int arithmetic and XORs in one
		// field, so field order matters: from a running value of 0, offsetX 1 and offsetY 2 give
		// 397 ^ 2 = 399, while offsetX 2 and offsetY 1 give 794 ^ 1 = 795.
		int hashCode = super.hashCode();
		hashCode = (hashCode*397) ^ (brush != null ? brush.hashCode() : 0);
		hashCode = (hashCode*397) ^ opacity;
		hashCode = (hashCode*397) ^ offsetX;
		hashCode = (hashCode*397) ^ offsetY;
		hashCode = (hashCode*397) ^ scale;
		hashCode = (hashCode*397) ^ (stroke != null ? stroke.hashCode() : 0);
		hashCode = (hashCode*397) ^ count;
		hashCode = (hashCode*397) ^ index;
		hashCode = (hashCode*397) ^ (strokeDash != null ? strokeDash.hashCode() : 0);
		hashCode = (hashCode*397) ^ (clipPath != null ? clipPath.hashCode() : 0);
		// Casting a long keeps only its low 32 bits, so startTime 0x100000005L and 5L add the same
		// amount here while fieldsEqual still tells them apart.
		hashCode = (hashCode*397) ^ (int)startTime;
		hashCode = (hashCode*397) ^ (int)endTime;
		hashCode = (hashCode*397) ^ (int)duration;
		hashCode = (hashCode*397) ^ (int)delay;
		hashCode = (hashCode*397) ^ (int)speed;
		hashCode = (hashCode*397) ^ repeat;
		hashCode = (hashCode*397) ^ mode;
		hashCode = (hashCode*397) ^ (int)pattern;
		hashCode = (hashCode*397) ^ (int)pivot;
		hashCode = (hashCode*397) ^ (int)angle;
		hashCode = (hashCode*397) ^ (int)weight;
		hashCode = (hashCode*397) ^ (int)limit;
		// A null image adds 0, matching fieldsEqual, which counts two null masks or shadows as
		// equal.
		hashCode = (hashCode*397) ^ (mask != null ? mask.hashCode() : 0);
		hashCode = (hashCode*397) ^ (shadow != null ? shadow.hashCode() : 0);
		return  hashCode;
	}
}
