/*
 * Holds the formatting state for a shape as plain fields behind getters and setters. The setters
 * apply no validation or derived updates.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeFormat4
{
	private boolean enabled;
	private boolean hidden;
	private int weight;
	private Transform3 fill;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float opacity;
	private float rotation;
	private boolean shadow;
	private boolean dashed;
	private boolean underline;
	private boolean locked;
	private boolean selected;
	private boolean fixed;

	/**
	 * Weight starts at 4, opacity at 0.5 and rotation at 0. The edge values start at 0, fill stays
	 * null until setFill, and the other flags start false.
	 */
	ShapeFormat4()
	{
		this.weight = 4;
		this.opacity = 0.5f;
		this.rotation = 0;
		this.hidden = false;
	}

	final boolean getEnabled()
	{
		return this.enabled;
	}

	final void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	final boolean getHidden()
	{
		return this.hidden;
	}

	final void setHidden(boolean value)
	{
		this.hidden = value;
	}

	/**
	 * This is always the inverse of hidden, so it has no separate field. setHidden(true) makes it
	 * false.
	 */
	final boolean isVisible()
	{
		return !this.hidden;
	}

	final int getWeight()
	{
		return this.weight;
	}

	final void setWeight(int value)
	{
		this.weight = value;
	}

	final Transform3 getFill()
	{
		return this.fill;
	}

	final void setFill(Transform3 value)
	{
		this.fill = value;
	}

	final float getLeft()
	{
		return this.left;
	}

	final void setLeft(float value)
	{
		this.left = value;
	}

	final float getTop()
	{
		return this.top;
	}

	final void setTop(float value)
	{
		this.top = value;
	}

	final float getRight()
	{
		return this.right;
	}

	final void setRight(float value)
	{
		this.right = value;
	}

	final float getBottom()
	{
		return this.bottom;
	}

	final void setBottom(float value)
	{
		this.bottom = value;
	}

	final float getOpacity()
	{
		return this.opacity;
	}

	final void setOpacity(float value)
	{
		this.opacity = value;
	}

	final float getRotation()
	{
		return this.rotation;
	}

	final void setRotation(float value)
	{
		this.rotation = value;
	}

	final boolean getShadow()
	{
		return this.shadow;
	}

	final void setShadow(boolean value)
	{
		this.shadow = value;
	}

	final boolean getDashed()
	{
		return this.dashed;
	}

	final void setDashed(boolean value)
	{
		this.dashed = value;
	}

	final boolean getUnderline()
	{
		return this.underline;
	}

	final void setUnderline(boolean value)
	{
		this.underline = value;
	}

	final boolean getLocked()
	{
		return this.locked;
	}

	final void setLocked(boolean value)
	{
		this.locked = value;
	}

	/**
	 * Only these two accessors are public; every other accessor is package-private.
	 */
	public final boolean isSelected()
	{
		return this.selected;
	}

	final void setSelected(boolean value)
	{
		this.selected = value;
	}

	public final boolean isFixed()
	{
		return this.fixed;
	}

	final void setFixed(boolean value)
	{
		this.fixed = value;
	}
}
