package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

/**
 Effects for shapes, images.
 */
class ShapeEffects2
{
	private float offsetX;

	/**
	 Gets or sets offset X.
	 */
	public final float getOffsetX()
	{
		return this.offsetX;
	}
	public final void setOffsetX(float value)
	{
		this.offsetX = value;
	}

	private float offsetY;

	/**
	 Gets or sets offset Y.
	 */
	public final float getOffsetY()
	{
		return this.offsetY;
	}
	public final void setOffsetY(float value)
	{
		this.offsetY = value;
	}

	/**
	 * Shadow colors are copied on both get and set, so callers never share the stored Nullable.
	 * Passing null to a setter throws NullPointerException.
	 */
	private Nullable<ColorValue> innerShadows = new Nullable<ColorValue>();

	/**
	 Gets or sets inner shadows colors.
	 */
	public final Nullable<ColorValue> getInnerShadows()
	{
		return innerShadows.copy();
	}
	public final void setInnerShadows(Nullable<ColorValue> value)
	{
		this.innerShadows = value.copy();
	}

	private float radius;

	/**
	 Gets or sets glow radius.
	 */
	public final float getRadius()
	{
		return this.radius;
	}
	public final void setRadius(float value)
	{
		this.radius = value;
	}

	private Nullable<ColorValue> outerShadows = new Nullable<ColorValue>();

	/**
	 Gets or sets outer shadows colors.
	 */
	public final Nullable<ColorValue> getOuterShadows()
	{
		return outerShadows.copy();
	}
	public final void setOuterShadows(Nullable<ColorValue> value)
	{
		this.outerShadows = value.copy();
	}

	private int opacity;

	/**
	 Gets the opacity.
	 */
	public final int getOpacity()
	{
		return this.opacity;
	}
	public final void setOpacity(int value)
	{
		this.opacity = value;
	}

	/**
	 * Bevels are held by reference, without copying.
	 */
	private IShapeBevel topBevel;

	/**
	 Gets the top bevel for shape effects.
	 */
	public final IShapeBevel getTopBevel()
	{
		return this.topBevel;
	}
	public final void setTopBevel(IShapeBevel value)
	{
		this.topBevel = value;
	}

	private IShapeBevel bottomBevel;

	/**
	 Gets the bottom bevel for shape effects.
	 */
	public final IShapeBevel getBottomBevel()
	{
		return this.bottomBevel;
	}
	public final void setBottomBevel(IShapeBevel value)
	{
		this.bottomBevel = value;
	}

	private int blurLevel;

	/**
	 Blur level for "blur" effect.
	 */
	public final int getBlurLevel()
	{
		return this.blurLevel;
	}
	public final void setBlurLevel(int value)
	{
		this.blurLevel = value;
	}

	private int sizeLevel;

	/**
	 Reflection size level.
	 */
	public final int getSizeLevel()
	{
		return this.sizeLevel;
	}
	public final void setSizeLevel(int value)
	{
		this.sizeLevel = value;
	}

	private float[] weights;

	/**
	 Shrink weights.
	 */
	public final float[] getWeights()
	{
		return this.weights;
	}
	/**
	 * The weights array is stored and returned as is, so caller changes show through.
	 */
	public final void setWeights(float[] value)
	{
		this.weights = value;
	}
}
