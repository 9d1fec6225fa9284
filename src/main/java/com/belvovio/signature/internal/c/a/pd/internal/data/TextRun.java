package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

/**
 * Sequence of glyphs with similar environment.
 * @internal
 */
public final class TextRun extends ElementBase
{
	/**
	 * Offset and length are not checked against each other or against any text. Both default to
	 * zero.
	 */
	private int startOffset;
	private int length;
	private ResourceEntries font;
	/**
	 * Owned matrix. setMatrix copies into it and throws NullPointerException on null, while the
	 * font is kept by reference.
	 */
	private final RectangleF2 matrix = new RectangleF2();
	private int leading;
	private int baseline;

	/// Index of the first character of the text run.
	public int getStartOffset()
	{
		return startOffset;
	}

	public void setStartOffset(int value)
	{
		startOffset = value;
	}

	/// Text run length.
	public int getLength()
	{
		return length;
	}

	public void setLength(int value)
	{
		length = value;
	}

	/// Font entry describing the text font.
	public ResourceEntries getFont()
	{
		return font;
	}

	public void setFont(ResourceEntries value)
	{
		font = value;
	}

	/// Text matrix of the text run.
	public RectangleF2 getMatrix()
	{
		return matrix;
	}

	public void setMatrix(RectangleF2 value)
	{
		value.CloneTo(matrix);
	}

	/// Leading of the text run.
	public int getLeading()
	{
		return leading;
	}

	public void setLeading(int value)
	{
		leading = value;
	}

	/// Baseline of the text run.
	public int getBaseline()
	{
		return baseline;
	}

	public void setBaseline(int value)
	{
		baseline = value;
	}
}
