/*
 * Static helpers for placing text from per-glyph or per-column rectangles. computeAdjustments
 * derives each column's horizontal step from the sorted distinct left edges, and computeOrigin
 * reduces glyph rectangles to one anchor point chosen by an alignment bit field. decodeAlignment
 * and encodeAlignment convert between that bit field and a TextPlacement, and computeOrigin reads
 * the field through decodeAlignment. fitLine measures a string and either returns no runs or
 * delegates the split.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing3.HorizontalAlignment2;
import com.belvovio.signature.internal.drawing3.TextPlacement;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.drawing3.TextRunSplitter;
import com.belvovio.signature.internal.drawing3.VerticalAlignment2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.tuples.Pair;

public class TextLayout2
{
	// Each column gets the distance from its left edge to the next distinct left edge;
	// a column at the last distinct edge gets its own width instead.
	public static long[] computeAdjustments(RectangleF2[] columns)
	{
		long[] adjustments = new long[columns.length];
		GenericList<Integer> keys = new GenericList<Integer>();

		for (int i = 0; i < adjustments.length; i++)
		{
			// Later lookups use these same converted ints, so columns whose lefts convert to the
			// same int share one key.
			keys.append(TypeHelper.toFixedInt(Double.valueOf(MathUtil.toDouble(columns[i].getLeft())), 14));
		}

		GenericList<Integer> sorted = new GenericList<Integer>(keys);
		sorted.sort2();
		GenericList<Integer> distinct = new GenericList<Integer>();

		// Keeps an item only when it differs from its successor, so each run of equal keys
		// contributes once; the last element is appended after the loop.
		for (int n = 0; n < sorted.size() - 1; n++)
		{
			if (!sorted.getItem(n).equals(sorted.getItem(n + 1)))
			{
				distinct.append(sorted.getItem(n));
			}
		}

		// Needs at least one column, since an empty array leaves sorted with no last item.
		distinct.append(sorted.getItem(sorted.size() - 1));
		GenericList<Integer> sortedDistinct = distinct;
		// Maps each distinct key to its position in ascending order; a missing key later becomes
		// -1 and takes the width branch.
		Dictionary2<Integer, Integer> index = new Dictionary2<Integer, Integer>();

		for (int n = 0; n < sortedDistinct.size(); n++)
		{
			if (!index.containsKey(sortedDistinct.getItem(n)))
			{
				index.add(sortedDistinct.getItem(n), Integer.valueOf(n));
			}
		}

		for (int n = 0; n < adjustments.length; n++)
		{
			int key = keys.getItem(n);
			Integer[] idx = new Integer[] {0};
			boolean notFound = !index.tryGetValue(Integer.valueOf(key), idx);

			if (notFound)
			{
				idx[0] = -1;
			}

			// Example: lefts 10, 10, 30 give distinct keys [10, 30]; both columns at 10 get 30 -
			// 10 = 20 through toFixedLong, while the column at 30 is last and takes its own width.
			if (0 <= idx[0] && idx[0] < sortedDistinct.size() - 1)
			{
				adjustments[n] = TypeHelper.toFixedLong(sortedDistinct.getItem(idx[0] + 1) - key, 9);
			}
			else
			{
				adjustments[n] = TypeHelper.toFixedLong(MathUtil.toDouble(columns[n].getWidth()), 14);
			}
		}

		return adjustments;
	}

	public static IntPoint computeOrigin(RectangleF2[] glyphColumns, long alignment)
	{
		int coordX  = 0, coordY  = 0;
		GenericList<RectangleF2> glyphs = new GenericList<RectangleF2>();

		for (int n = 0; n < glyphColumns.length; n++)
		{
			// Skip glyphs whose height is not greater than 1.5
			if (1.5 < glyphColumns[n].getHeight())
			{
				glyphs.append(glyphColumns[n].copy());
			}
		}

		// When nothing was dropped the original array is kept; otherwise later steps see only the
		// taller glyphs, and at least one must remain for the [0] accesses below.
		if (glyphs.size() != glyphColumns.length)
		{
			glyphColumns = glyphs.toArray(new RectangleF2[]{});
		}

		RectangleF2 min = glyphColumns[0].copy();
		RectangleF2 max = glyphColumns[0].copy();

		// min ends as the rectangle with the smallest left and max the one with the largest left;
		// strict comparisons keep the earliest on ties.
		for (int n = 0; n < glyphColumns.length; n++)
		{
			RectangleF2 rect = glyphColumns[n].copy();

			if (rect.getLeft() < min.getLeft())
			{
				rect.copyTo(min);
			}

			if (max.getLeft() < rect.getLeft())
			{
				rect.copyTo(max);
			}
		}

		TextPlacement placement = decodeAlignment(alignment);

		// CENTER takes the midpoint between the leftmost left and the right edge of the
		// rightmost-starting glyph, RIGHT takes that right edge, and any other value the leftmost
		// left.
		switch (placement.getHorizontal())
		{
			case CENTER:
				coordX = TypeHelper.toFixedInt(MathUtil.toDouble((min.getLeft() + max.getLeft() + max.getWidth()) / 2), 14);
				break;

			default:
				coordX = TypeHelper.toFixedInt(MathUtil.toDouble(min.getLeft()), 14);
				break;

			case RIGHT:
				coordX = TypeHelper.toFixedInt(MathUtil.toDouble(max.getLeft() + max.getWidth()), 14);
				break;
		}

		switch (placement.getVertical())
		{
			// TOP and any unlisted value pick the smallest converted top.
			default:
				coordY = TypeHelper.toFixedInt(MathUtil.toDouble(glyphColumns[0].getTop()), 14);

				for (int n = 0; n < glyphColumns.length; n++)
				{
					coordY = MathUtil.min(coordY, TypeHelper.toFixedInt(Double.valueOf(MathUtil.toDouble(glyphColumns[n].getTop())), 14));
				}

				break;

			// Averages each glyph's vertical center, so tops 0 and 10 with height 10 give centers
			// 5 and 15 and a y of 10.
			case MIDDLE:
				double top = 0.0;

				for (int n = 0; n < glyphColumns.length; n++)
				{
					top += glyphColumns[n].getTop() + glyphColumns[n].getHeight()/2.0;
				}

				coordY = TypeHelper.toFixedInt(MathUtil.toDouble(top/glyphColumns.length), 14);
				break;

			// Picks the largest converted bottom edge.
			case BOTTOM:
				coordY = TypeHelper.toFixedInt(MathUtil.toDouble(glyphColumns[0].getTop() + glyphColumns[0].getHeight()), 14);

				for (int n = 0; n < glyphColumns.length; n++)
				{
					coordY = MathUtil.max(coordY, TypeHelper.toFixedInt(Double.valueOf(MathUtil.toDouble(glyphColumns[n].getTop() + glyphColumns[n].getHeight())), 14));
				}

				break;
		}

		return new IntPoint(coordX, coordY);
	}

	// Bits 1-2 hold the horizontal alignment, bits 3-4 the vertical one.
	public static TextPlacement decodeAlignment(long alignment)
	{
		HorizontalAlignment2 horizontal;

		// Mask 6 keeps the values 2 and 4: 2 is RIGHT, 6 is CENTER, and 0 or 4 fall back to LEFT.
		switch ((int) (alignment & 6L))
		{
			case 2:
				horizontal = HorizontalAlignment2.RIGHT;
				break;

			case 6:
				horizontal = HorizontalAlignment2.CENTER;
				break;

			default:
				horizontal = HorizontalAlignment2.LEFT;
				break;
		}

		VerticalAlignment2 vertical;

		// Mask 24 keeps the values 8 and 16: 8 is BOTTOM, 24 is MIDDLE, and 0 or 16 fall back to
		// TOP.
		switch ((int) (alignment & 24L))
		{
			case 8:
				vertical = VerticalAlignment2.BOTTOM;
				break;

			case 24:
				vertical = VerticalAlignment2.MIDDLE;
				break;

			default:
				vertical = VerticalAlignment2.TOP;
				break;
		}

		return new TextPlacement(horizontal, vertical);
	}

	/**
	 * For LEFT, RIGHT or CENTER with TOP, MIDDLE or BOTTOM, decodeAlignment returns the same pair:
	 * CENTER with BOTTOM gives 6 | 8 = 14, and 14 & 6 = 6, 14 & 24 = 8 decode back.
	 */
	public static long encodeAlignment(TextPlacement placement)
	{
		long alignment = 0L;

		switch (placement.getHorizontal())
		{
			case CENTER:
				alignment |= 6L;
				break;

			case LEFT:
				alignment |= 0L;
				break;

			case RIGHT:
				alignment |= 2L;
				break;
		}

		switch (placement.getVertical())
		{
			case TOP:
				alignment |= 0L;
				break;

			case MIDDLE:
				alignment |= 24L;
				break;

			case BOTTOM:
				alignment |= 8L;
				break;
		}

		return alignment;
	}

	/**
	 * Returns an empty list whenever measured width exceeds the bounds width by less than half the
	 * measured height, including when it fits: width 105, bounds 100, height 12 gives 5 < 6 and no
	 * runs. Otherwise TextRunSplitter splits the text within a copy of bounds.
	 */
	public static GenericList<Pair<String, RectangleF2>> fitLine(String text, GraphicsFont font, RectangleF2 bounds, TextPlacement placement, ShapeFactory factory)
	{
		SizeF2 size = factory.createShape(text, 2.1474836E09F, font).copy();

		if (size.getWidth() - bounds.getWidth() < size.getHeight()/2)
		{
			return new GenericList<Pair<String, RectangleF2>>();
		}
		else
		{
			return TextRunSplitter.splitIntoRuns(text, font, bounds.copy(), placement, factory);
		}
	}
}
