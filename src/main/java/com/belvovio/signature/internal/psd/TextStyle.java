/*
 * Describes one run of styled text. The font, color, alignment, spacing, flags, size settings and
 * scale are fixed at construction. The text, line number, index, offsets, depth, level, tab stops,
 * tracking and laid-out lines are set afterwards through setters. The copy constructor builds a
 * run with new text and a new line number but the same fixed style.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.common.vendor.imaging.internal.array.Converter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.vendor.imaging.system.collections.Generic.List;

public class TextStyle
{

	private String text;
	private int lineNumber;
	private final Font font;
	private final Color color;
	private final int alignment;
	private final double spacing;
	private final int flags;
	/**
	 * Zero makes getEffectiveSize use the computed size; any other value makes it use
	 * explicitSize.
	 */
	private final int hasExplicitSize;
	private final int explicitSize;
	private final float sizeFactor;
	private final double scale;

	private int index;
	private double offsetX;
	private double offsetY;
	private int depth;
	private int level;
	private int[] tabStops;

	private List<TextLineLayout> lines;
	private double tracking;

	public TextStyle(String text, int lineNumber, Font font, Color color, int alignment, double spacing, int hasExplicitSize1, int explicitSize1, float sizeFactor1, double scale, int flags)
	{
		this.text = text;
		this.font = font;
		// Color is cloned on the way in and again in getColor.
		this.color = color.Clone();
		this.alignment = alignment;
		this.spacing = spacing;
		this.lineNumber = lineNumber;
		this.hasExplicitSize = hasExplicitSize1;
		// A zero explicit size is replaced by the font size times the factor, rounded up. Size 10
		// and factor 1.25 give 12.5, which is stored as 13.
		if (explicitSize1 != 0)
		{
			this.explicitSize = explicitSize1;
		}
		else
		{
			this.explicitSize = TypeHelper.toInt(MathUtils.ceil(font.getSize() * sizeFactor1));
		}
		this.sizeFactor = sizeFactor1;
		this.scale = scale;
		this.flags = flags;
	}

	public TextStyle(TextStyle other, int lineNumber, String text)
	{
		// The source's explicitSize has already been resolved, so a nonzero value is kept instead
		// of recomputed. The font object itself is shared with the source.
		this(text,
			lineNumber,
			other.font,
			other.getColor(),
			other.alignment,
			other.spacing,
			other.hasExplicitSize,
			other.explicitSize,
			other.sizeFactor,
			other.scale,
			other.flags);
	}

	public final String getText()
	{
		return text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}


	public final int getLineNumber()
	{
		return lineNumber;
	}

	public final void setLineNumber(int value)
	{
		lineNumber = value;
	}


	public final Font getFont()
	{
		return font;
	}


	public final Color getColor()
	{
		return color.Clone();
	}


	public final int getAlignment()
	{
		return alignment;
	}


	public final double getSpacing()
	{
		return spacing;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final int getExplicitSizeFlag()
	{
		return hasExplicitSize;
	}

	public final int getExplicitSize()
	{
		return explicitSize;
	}

	public final float getSizeFactor()
	{
		return sizeFactor;
	}

	public final int getComputedSize()
	{
		// Rounds with roundToInt, not with the ceiling that the constructor uses when it fills in
		// explicitSize.
		return Converter.roundToInt(Float.valueOf(font.getSize() * sizeFactor));
	}

	public final int getEffectiveSize()
	{
		// With the flag at 0, font size 10 and factor 1.25, the result is the computed size
		// whatever explicitSize holds.
		return hasExplicitSize == 0 ? getComputedSize() : explicitSize;
	}

	public final double getScale()
	{
		return scale;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final double getOffsetX()
	{
		return offsetX;
	}

	public final void setOffsetX(double value)
	{
		offsetX = value;
	}


	public final double getOffsetY()
	{
		return offsetY;
	}

	public final void setOffsetY(double value)
	{
		offsetY = value;
	}

	public final int getDepth()
	{
		return depth;
	}

	public final void setDepth(int value)
	{
		depth = value;
	}

	public final int getLevel()
	{
		return level;
	}

	public final void setLevel(int value)
	{
		level = value;
	}

	/**
	 * Null until setTabStops is called; the array is stored and returned by reference.
	 */
	public final int[] getTabStops()
	{
		return tabStops;
	}

	public final void setTabStops(int[] value)
	{
		tabStops = value;
	}

	public final double getTracking()
	{
		return tracking;
	}

	public final void setTracking(double trackingValue)
	{
		tracking = trackingValue;
	}

	public final List<TextLineLayout> getLines()
	{
		// Null until setLines is called.
		return lines;
	}

	public final void setLines(List<TextLineLayout> value)
	{
		lines = value;
	}
}
