/*
 * Holds mutable drawing state for metafile playback: two matrices, a fill value, a pattern path,
 * font state, line width and font size. Each field sits behind a plain getter and setter with no
 * checks. Setters keep the passed reference and getters return the held object, so mutating a
 * returned matrix changes this state directly.
 */
package com.belvovio.signature.internal.metafile6;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.FontState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathHolder;

public final class GraphicsState
{

	/**
	 * Each instance starts with its own fresh matrix here and for the text matrix. Pattern and
	 * font state start null; line width and font size start at 0.
	 */
	private Matrix2 transform = new Matrix2();

	private ClipBounds fillColor = new ClipBounds();

	private PathHolder pattern;

	private FontState fontState;

	private Matrix2 textMatrix = new Matrix2();

	private int lineWidth;

	private float fontSize;

	public Matrix2 getTransform()
	{
		return transform;
	}

	public void setTransform(Matrix2 value)
	{
		transform = value;
	}

	public ClipBounds getFillColor()
	{
		return fillColor;
	}

	public void setFillColor(ClipBounds value)
	{
		fillColor = value;
	}

	public PathHolder getPattern()
	{
		return pattern;
	}

	public void setPattern(PathHolder value)
	{
		pattern = value;
	}

	public FontState getFontState()
	{
		return fontState;
	}

	public void setFontState(FontState value)
	{
		fontState = value;
	}

	public Matrix2 getTextMatrix()
	{
		return textMatrix;
	}

	public void setTextMatrix(Matrix2 value)
	{
		textMatrix = value;
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(int value)
	{
		lineWidth = value;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float value)
	{
		fontSize = value;
	}
}
