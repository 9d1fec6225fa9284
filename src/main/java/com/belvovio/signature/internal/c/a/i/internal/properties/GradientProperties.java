package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * Gradient Properties 
 */
public class GradientProperties extends PropertyBase
{
	/**
	 * Gets a value indicating whether this object is locked.
	 * @return true if locked
	 */
	public final boolean isLocked()
	{
		// Lock is flag 14 and active is flag 15, the same numbers used by the other properties
		// classes.
		return getFlag(14);
	}
	/**
	 * Sets a value indicating whether this object is locked.
	 * @param value true if locked
	 */
	public final void setLocked(boolean value)
	{
		setFlag(14, value);
	}

	/**
	 * Gets a value indicating whether this object is active.
	 * @return true if active
	 */
	public final boolean isActive()
	{
		return getFlag(15);
	}
	/**
	 * Sets a value indicating whether this object is active.
	 * @param value true if active
	 */
	public final void setActive(boolean value)
	{
		setFlag(15, value);
	}

	/**
	 * Gets the start value.
	 */
	private float start;

	/**
	 * @return Gets the start value.
	 */
	public final float getStart()
	{
		return start;
	}
	
	/**
	 * Sets the start value.
	 */
	public final void setStart(float value)
	{
		// Start and end are stored as given; nothing checks that start lies below end.
		start = value;
	}

	/**
	 * Gets the end value.
	 */
	private float end;

	/**
	 * @return Gets the end value.
	 */
	public final float getEnd()
	{
		return end;
	}

	/**
	 * Sets the end value.
	 */
	public final void setEnd(float value)
	{
		end = value;
	}

	/**
	 * Gets the bounds of the object.
	 */
	private RectangleF bounds = new RectangleF();

	/**
	 * @return Gets the bounds.
	 */
	public final RectangleF getBounds()
	{
		// Returns the stored instance; copyBoundsTo fills it from the argument rather than
		// replacing it, so references taken from here stay current.
		return bounds;
	}

	/**
	 * Copies the object bounds.
	 */
	public final void copyBoundsTo(RectangleF value)
	{
		value.copyTo(bounds);
	}
	
	
	/**
	 * Gets the index.
	 */
	private int index;

	/**
	 * @return the index
	 */
	public final int getIndex()
	{
		return index;
	}

	/**
	 * Sets the index.
	 */
	public final void setIndex(int value)
	{
		index = value;
	}
	

	public GradientProperties(RecordHeader header)
	{
		super(header);
	}
}
