package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;

/**
 * State information for a parsed string of graphic elements.
 * @internal
 */
public final class RenderState extends GraphicsObjectBase
{
	/**
	 * Every reference field is held as given and stays null until set. No copies are made.
	 */
	private ClipPath colorSpace;
	/**
	 * Opacity, cap, join and flags are plain ints with no range check.
	 */
	private int fillOpacity;
	private int strokeOpacity;
	private int dashPhase;
	/**
	 * Width and miter limit default to zero until set.
	 */
	private float lineWidth;
	private int lineCap;
	private int lineJoin;
	private float miterLimit;
	private Pattern pattern;
	private int renderFlags;
	private Function function;
	private ExtGState extGState;
	private Font font;

	/// Color space used for the path drawing.
	public ClipPath getColorSpace()
	{
		return colorSpace;
	}

	public void setColorSpace(ClipPath value)
	{
		colorSpace = value;
	}

	/// The degree of fill opacity.
	public int getFillOpacity()
	{
		return fillOpacity;
	}

	public void setFillOpacity(int value)
	{
		fillOpacity = value;
	}

	/// The degree of stroke opacity.
	public int getStrokeOpacity()
	{
		return strokeOpacity;
	}

	public void setStrokeOpacity(int value)
	{
		strokeOpacity = value;
	}

	/// The dash phase of dash pattern of a line.
	public int getDashPhase()
	{
		return dashPhase;
	}

	public void setDashPhase(int value)
	{
		dashPhase = value;
	}

	/// The width of a line.
	public float getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(float value)
	{
		lineWidth = value;
	}

	/// The line cap style.
	public int getLineCap()
	{
		return lineCap;
	}

	public void setLineCap(int value)
	{
		lineCap = value;
	}

	public int getRenderFlags()
	{
		return renderFlags;
	}

	public void setRenderFlags(int value)
	{
		renderFlags = value;
	}

	/// The miter limit.
	public float getMiterLimit()
	{
		return miterLimit;
	}

	public void setMiterLimit(float value)
	{
		miterLimit = value;
	}

	/// The method of line joining.
	public int getLineJoin()
	{
		return lineJoin;
	}

	public void setLineJoin(int value)
	{
		lineJoin = value;
	}

	/// The pattern used for the fill on a path.
	public Pattern getPattern()
	{
		return pattern;
	}

	public void setPattern(Pattern value)
	{
		pattern = value;
	}

	public Function getFunction()
	{
		return function;
	}

	public void setFunction(Function value)
	{
		function = value;
	}

	/// Graphical parameters of the ExtGState resource.
	public ExtGState getExtGState()
	{
		return extGState;
	}

	public void setExtGState(ExtGState value)
	{
		extGState = value;
	}

	/// The font used for text rendering.
	public Font getFont()
	{
		return font;
	}

	public void setFont(Font value)
	{
		font = value;
	}
}
