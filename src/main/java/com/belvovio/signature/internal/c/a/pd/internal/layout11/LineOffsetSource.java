package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextFormat;

/**
 * The first call yields the first line's width. Every later call yields the same rest width.
 */
public class LineOffsetSource implements OffsetSource
{
	private double firstOffset;
	private boolean first = true;
	private double restOffset;

	public LineOffsetSource(TextFormat tf, double parentWidth)
	{
		// Example: parent 500, left 20, right 30 gives a rest width of 450. A first-line indent of
		// 40 gives 410, and an indent of -10 gives 470.
		restOffset = parentWidth - tf.getLeftIndent() - tf.getRightIndent();
		// a positive first-line indent narrows the first line, a negative one lets it use the left indent
		if (tf.getFirstLineIndent() >= 0)
			firstOffset = restOffset - tf.getFirstLineIndent();
		else
			firstOffset = restOffset + tf.getLeftIndent();
	}

	public double next()
	{
		if (first)
		{
			first = false;
			return getFirstOffset();
		}
		else
		{
			return getRestOffset();
		}
	}

	public double getFirstOffset()
	{
		return firstOffset;
	}

	public double getRestOffset()
	{
		return restOffset;
	}
}
