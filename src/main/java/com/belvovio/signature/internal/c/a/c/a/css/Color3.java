/*
 * Holds a node whose position is stored as a SizeF3, with width read as x and height as y, plus a
 * selection flag. accept wraps the base class's traversal between visitEnter and visitLeave on the
 * visitor.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.SizeF3;

public class Color3 extends LineCap
{
	private boolean dirty = false;
	private SizeF3 location;
	private boolean selected = false;

	public Color3(SizeF3 location)
	{
		this.location = location;
	}

	/**
	 * No location is set here, so getX, getY and the rounded getters throw NullPointerException on
	 * an instance built this way.
	 */
	public Color3()
	{
	}

	public Color3(float x, float y)
	{
		this(new SizeF3(x, y));
	}

	public SizeF3 getLocation()
	{
		return this.location;
	}

	public float getX()
	{
		return this.location.getWidth();
	}

	public float getY()
	{
		return this.location.getHeight();
	}

	public int getRoundedX()
	{
		return MathHelper.round(getX());
	}

	public int getRoundedY()
	{
		return MathHelper.round(getY());
	}

	@Override
	public void accept(FontVisitor visitor) throws Exception
	{
		// Enter comes before the base traversal and leave after it, so a visitor sees this node
		// around whatever the base class visits.
		visitor.visitEnter(this);
		super.accept(visitor);
		visitor.visitLeave(this);
	}

	public boolean isSelected()
	{
		return this.selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
