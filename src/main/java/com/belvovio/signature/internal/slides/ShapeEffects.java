/*
 * Holds a shape's effect state: a list of effects, one current effect, an index, an enabled flag
 * and the owning shape. Every accessor reads or writes its field directly, with no validation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ShapeEffects extends AbstractFormatBase
{
	private List<IEffect> effects = new List<IEffect>();
	private IEffect effect;
	/**
	 * It starts at `Integer.MIN_VALUE`, so an index that was never set differs from 0 or -1.
	 */
	private int index = Integer.MIN_VALUE;
	private boolean enabled;
	private IShape shape;

	/**
	 * Returns the live list, so changes made by callers alter this object's effects.
	 */
	public final List<IEffect> getEffects()
	{
		return effects;
	}

	public final IEffect getEffect()
	{
		return effect;
	}

	public final void setEffect(IEffect value)
	{
		this.effect = value;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		this.index = value;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	public final IShape getShape()
	{
		return shape;
	}

	public final void setShape(IShape value)
	{
		this.shape = value;
	}
}
