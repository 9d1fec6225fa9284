package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;

/**
 * The object defining the style of shading.
 * @internal
 */
public final class ShadingDef extends GraphicsObjectBase
{
	/**
	 * All three parts are held by reference without copying and stay null until set.
	 */
	private ClipPath colorSpace;
	private ResourceEntry function;
	private ScaledPoint bounds;

	/// The color space in which color values are expressed.
	public ClipPath getColorSpace()
	{
		return colorSpace;
	}

	public void setColorSpace(ClipPath value)
	{
		colorSpace = value;
	}

	/// The function used for shading.
	public ResourceEntry getFunction()
	{
		return function;
	}

	public void setFunction(ResourceEntry value)
	{
		function = value;
	}

	public ScaledPoint getBounds()
	{
		return bounds;
	}

	public void setBounds(ScaledPoint value)
	{
		bounds = value;
	}
}
