/*
 * Represents one run of glyphs as a TextEngine: index i is glyph i, and index glyphs.length is an
 * extra end position whose point is held in endPoint. Per-glyph queries read from the Glyph array,
 * and flags mark which glyphs are active; inactive glyphs are left out of the outline and the
 * leading boxes. Outline, bounds and leading boxes are cached lazily. setFlag and setOffset clear
 * the caches they affect so the next query rebuilds them. RecomputeLayout builds the leading boxes
 * for all glyphs at once, the first time an active glyph is asked for a box it lacks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text8.AttributedText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class TextLayout2 implements TextEngine
{
	/**
	 * Per-glyph active state, set to true for every glyph in the constructor.
	 */
	private boolean[] flags;
	private FloatPoint endPoint = new FloatPoint();
	private FontDescriptor lastPaintInfo;
	private TextFont font;
	private Glyph[] glyphs;
	private LayoutContext context;
	private VectorPath outlinePath;
	private Rectangle2 rootBounds = new Rectangle2();
	private Rectangle2 paintBounds = new Rectangle2();
	/**
	 * Cached leading box per glyph. A null entry means either stale or inactive.
	 */
	private VectorPath[] leadingPaths;

	public TextLayout2(TextFont metrics, Glyph[] glyphs, LayoutContext context)
	{
		this.font = metrics;
		this.glyphs = glyphs;
		this.context = context;
		this.outlinePath = null;
		this.paintBounds = new Rectangle2();
		this.rootBounds = new Rectangle2();
		this.leadingPaths = new VectorPath[glyphs.length];
		this.flags = new boolean[glyphs.length];
		for (int i = 0; i < glyphs.length; i++)
		{
			flags[i] = true;
		}
		if (glyphs.length > 0)
		{
			// the end point lies past the last glyph, shifted by its advance
			glyphs[glyphs.length - 1].getAdvance().copyTo(this.endPoint);
			// For example, if the last glyph's getAdvance point is (100, 20) and its box advance
			// is 8, the end point becomes (108, 20).
			this.endPoint = new FloatPoint(endPoint.getX() + glyphs[glyphs.length - 1].getBox().getAdvance(), endPoint.getY());
		}
	}

	/**
	 * Both the end index and any out-of-range index give -1.
	 */
	public int getSpanAt(int offset)
	{
		if ((offset < 0) || (offset > glyphs.length - 1))
		{
			return -1;
		}
		else
		{
			return glyphs[offset].getCode();
		}
	}

	/**
	 * An invalid range returns an empty array instead of throwing. The caller's array is filled
	 * from index 0, not from `from`.
	 */
	public int[] fillIndices(int from, int count, int[] codes)
	{
		if (count < 0)
		{
			return new int[0];
		}

		if (from < 0)
		{
			return new int[0];
		}

		if (from + count > glyphs.length)
		{
			return new int[0];
		}

		if (codes == null)
		{
			codes = new int[count];
		}

		for (int i = from; i < from + count; i++)
		{
			codes[i - from] = glyphs[i].getCode();
		}

		return codes;
	}

	/**
	 * The index is not range-checked, so a value outside the glyphs throws
	 * ArrayIndexOutOfBoundsException. A missing box for an active glyph triggers a full recompute,
	 * while inactive glyphs get an empty path.
	 */
	public VectorPath getLeadingAt(int offset)
	{
		if ((leadingPaths[offset] == null) && (flags[offset]))
		{
			RecomputeLayout();
		}

		if (leadingPaths[offset] != null)
		{
			return leadingPaths[offset];
		}
		else
		{
			return new VectorPath();
		}
	}

	public Matrix2 getOffsetAt(int index)
	{
		if ((index < 0) || (index > glyphs.length - 1))
		{
			return new Matrix2();
		}
		else
		{
			// Returns the glyph's own matrix instance.
			return glyphs[index].offset;
		}
	}

	public VectorPath getMatrixAt(int index)
	{
		if ((index < 0) || (index > glyphs.length - 1))
		{
			return new VectorPath();
		}
		else
		{
			return glyphs[index].outline;
		}
	}

	public Rectangle2 findItem(AttributedText element)
	{
		int index = element.getInitialChar();

		FontDescriptor paintInfo = (FontDescriptor) element.getProperty("PAINT_INFO");

		// The cached bounds are reused while the paint info matches the font seen on the previous
		// call; that font is stored as a copy further down.
		if ((paintBounds != null) && (FontDescriptor.isSameFont(paintInfo, lastPaintInfo)))
		{
			return paintBounds;
		}

		if (paintInfo.bold)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (flags[i])
				{
					if (!((Rectangle2) glyphs[i].clip.clone()).isEmpty())
					{
					}
				}

			}

		}

		if (paintBounds.isEmpty())
		{
			paintBounds = new Rectangle2();
		}

		lastPaintInfo = new FontDescriptor(paintInfo);

		return paintBounds;
	}

	/**
	 * Builds a box path for every active glyph. When the boxes lie in roughly one row or one
	 * column, each glyph's box is stretched across the whole row height or column width. The
	 * result replaces every entry of leadingPaths.
	 */
	private void RecomputeLayout()
	{
		float lineAscent;
		float lineDescent;

		float ascent = 0f;
		float descent = 0f;

		if (font != null)
		{
			TextState2 textState = new TextState2();

			// Ascent and descent come first from a new TextState2. When that ascent is zero, they
			// fall back to the maximum taken over the active glyphs' font rectangles.
			ascent = textState.getFontSize();

			descent = textState.getWordSpacing();

			// Descent is kept as a positive magnitude.
			if (descent < 0f)
			{
				descent = -descent;
			}
		}

		if (ascent == 0f)
		{
			ascent = 0f;
			descent = 0f;

			for (int i = 0; i < getCount(); i++)
			{
				if (flags[i])
				{
					PositionedGlyph positionedGlyphSymbol = this.getSegment(i);

					if (positionedGlyphSymbol != null)
					{
						Rectangle2 fontBounds = (Rectangle2) positionedGlyphSymbol.getFont().clone();
						// For example, a font rectangle with y=-8 and height 10 gives a line
						// ascent of 8 and a line descent of 2.
						lineAscent = -fontBounds.getY();
						lineDescent = fontBounds.getHeight() - lineAscent;
						if (lineAscent > ascent)
						{
							ascent = lineAscent;
						}

						if (lineDescent > descent)
						{
							descent = lineDescent;
						}
					}
				}
			}
		}

		VectorPath[] paths = new VectorPath[getCount()];
		boolean[] draftRow = new boolean[getCount()];
		float pageWidth = -1f;
		float pageHeight = -1f;
		for (int i = 0; i < getCount(); i++)
		{
			if (flags[i])
			{
				Matrix2 txtTransform = this.getOffsetAt(i);
				PositionedGlyph positionedGlyphSymbol = this.getSegment(i);
				// The box runs from -ascent above the baseline to descent below it. With ascent 8
				// and descent 2 it is (0, -8, w, 10), where w is the positioned glyph's getHeight;
				// the glyph's matrix then moves it into place.
				Rectangle2 fontBounds = new Rectangle2(0f, -ascent, positionedGlyphSymbol.getHeight(), ascent + descent);
				paths[i] = new VectorPath();
				paths[i].addRectangle(fontBounds);
				paths[i].transform(txtTransform);
				Rectangle2 itemBounds = (Rectangle2) paths[i].getBounds().clone();
				pageWidth = Math.max(pageWidth, itemBounds.getWidth());
				pageHeight = Math.max(pageHeight, itemBounds.getHeight());

				if ((fontBounds.getY() <= 0f) && (fontBounds.getX() <= 0f))
				{
					if (i > 0)
					{
						draftRow[i] = draftRow[i - 1];
					}
					else
					{
						draftRow[i] = true;
					}
				}
			}
			else
			{
				paths[i] = null;
			}
		}

		VectorPath bounds = new VectorPath();

		for (int i = 0; i < getCount(); i++)
		{
			if (paths[i] != null)
			{
				bounds.addRectangle((Rectangle2) paths[i].getBounds().clone());
			}
		}

		Rectangle2 rowBounds = (Rectangle2) bounds.getBounds22().clone();
		// The row test compares against the largest single box height. Boxes 10 high whose union
		// is 12 high (less than 15) are treated as one horizontal row.
		if (rowBounds.getHeight() < pageHeight * 1.5)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if ((!draftRow[i]) && (paths[i] != null))
				{
					Rectangle2 itemBox = (Rectangle2) paths[i].getBounds().clone();

					float xa = itemBox.getX();
					float wa = itemBox.getWidth();

					if (i < getCount() - 1)
					{
						if (paths[i + 1] != null)
						{
							Rectangle2 itemBoxb = (Rectangle2) paths[i + 1].getBounds().clone();
							if (itemBoxb.getX() > xa)
							{
								lineAscent = itemBoxb.getX() - xa;

								// Only a gap to the next box within 15% of this glyph's width is
								// shared. With wa=10 and the next box starting 11 to the right,
								// half of the excess (0.5) is added, giving wa=10.5.
								if ((lineAscent < wa * 1.15) && (lineAscent > wa * 0.85))
								{
									lineDescent = (lineAscent - wa) * 0.5f;

									wa += lineDescent;
									itemBoxb.setX(itemBoxb.getX() - lineDescent);
									itemBoxb.setY(itemBoxb.getY());
									itemBoxb.setWidth(itemBoxb.getWidth() + lineDescent);
									itemBoxb.setHeight(itemBoxb.getHeight());
								}
							}
						}
					}

					// Adding a rectangle that spans the full row height makes this glyph's bounds
					// cover the whole row.
					paths[i].addRectangle(new Rectangle2(xa, rowBounds.getY(), wa, rowBounds.getHeight()));
				}
			}
		}
		else if (rowBounds.getWidth() < pageWidth * 1.5)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if ((!draftRow[i]) && (paths[i] != null))
				{
					Rectangle2 itemBox = (Rectangle2) paths[i].getBounds().clone();
					float ya = itemBox.getY();
					float ha = itemBox.getHeight();

					if (i < getCount() - 1)
					{
						if (paths[i + 1] != null)
						{
							Rectangle2 itemBoxb = (Rectangle2) paths[i + 1].getBounds().clone();
							if (itemBoxb.getY() > ya)
							{
								lineAscent = itemBoxb.getY() - ya;

								if ((lineAscent < ha * 1.15) && (lineAscent > ha * 0.85))
								{
									lineDescent = (lineAscent - ha) * 0.5f;

									ha += lineDescent;
									itemBoxb.setX(itemBoxb.getX());
									itemBoxb.setY(itemBoxb.getY() - lineDescent);
									itemBoxb.setWidth(itemBoxb.getWidth());
									itemBoxb.setHeight(itemBoxb.getHeight() + lineDescent);
								}
							}
						}
					}

					paths[i].addRectangle(new Rectangle2(rowBounds.getX(), ya, rowBounds.getWidth(), ha));
				}
			}
		}

		// All entries are copied, including nulls for inactive glyphs, so those glyphs keep
		// returning an empty path.
		ArrayHelper.copy(ArrayHelper.asArray((Object) paths), 0, ArrayHelper.asArray((Object) leadingPaths), 0, getCount());
	}

	public TextFont getLayout()
	{
		return font;
	}

	public LayoutContext getContext()
	{
		return context;
	}

	/**
	 * A glyph that has a following glyph, when a font is present, is positioned using the font's
	 * pair offsets for the codes of both glyphs. The last glyph, or any glyph when there is no
	 * font, uses its stored positioned value; an out-of-range index gives a new empty
	 * PositionedGlyph.
	 */
	public PositionedGlyph getSegment(int offset)
	{
		if ((offset < 0) || (offset > glyphs.length - 1))
		{
			return new PositionedGlyph();
		}
		else if ((offset < glyphs.length - 1) && (font != null))
		{
			float kerning = font.getOffsetX(glyphs[offset].getCode(), glyphs[offset + 1].getCode());
			float offsetY = font.getOffsetY(glyphs[offset].getCode(), glyphs[offset + 1].getCode());

			return glyphs[offset].positionAt(kerning, offsetY);
		}
		else
		{
			return glyphs[offset].positioned;
		}
	}

	public VectorPath getTrailingAt(int offset)
	{
		if ((offset < 0) || (offset > glyphs.length - 1))
		{
			return new VectorPath();
		}
		else
		{
			return glyphs[offset].outline;
		}
	}

	public Rectangle2 getTransformAt(int offset)
	{
		return getLeadingAt(offset).getBounds22();
	}

	public FloatPoint getPointAt(int index)
	{
		// The end index returns the endPoint instance itself.
		if (index == glyphs.length)
		{
			return endPoint;
		}
		else if ((index < 0) || (index > glyphs.length - 1))
		{
			return new FloatPoint();
		}
		else
		{
			return glyphs[index].getAdvance();
		}
	}

	/**
	 * The range may reach glyphs.length+1 so that it can include the end position. Example with 3
	 * glyphs, from=1, count=3: the end point goes to result[4..5], and the loop writes glyphs 1
	 * and 2 to result[0..3].
	 */
	public float[] fillFloats(int from, int count, float[] result)
	{
		if ((count < 0) || (from < 0) || (from + count > glyphs.length + 1))
		{
			return new float[0];
		}

		if (result == null)
		{
			result = new float[count * 2];
		}

		if (from + count == glyphs.length + 1)
		{
			count--;

			result[count * 2] = endPoint.getX();
			result[count * 2 + 1] = endPoint.getY();
		}

		for (int i = from; i < from + count; i++)
		{
			FloatPoint point = new FloatPoint();
			glyphs[i].getAdvance().copyTo(point);
			result[(i - from) * 2] = point.getX();
			result[(i - from) * 2 + 1] = point.getY();
		}

		return result;
	}

	public Rectangle2 getRootItem()
	{
		// The cache counts as valid only while it is non-empty, so an empty result is rebuilt from
		// the leading boxes on every call.
		if (rootBounds.isEmpty())
		{
			VectorPath bounds = new VectorPath();
			for (int i = 0; i < getCount(); i++)
			{
				VectorPath glyphsBounds = getLeadingAt(i);
				bounds.addPath(glyphsBounds, false);
			}

			rootBounds = (Rectangle2) bounds.getBounds22().clone();
		}

		return rootBounds;
	}

	public int getCount()
	{
		if (glyphs != null)
		{
			return glyphs.length;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Joins the outlines of the active glyphs that have one, and caches the result until a flag or
	 * offset change clears it.
	 */
	public VectorPath getDefaultMatrix()
	{
		if (outlinePath == null)
		{
			outlinePath = new VectorPath();

			for (int i = 0; i < glyphs.length; i++)
			{
				if (flags[i])
				{
					VectorPath charGlyph = glyphs[i].outline;

					if (charGlyph != null)
					{
						outlinePath.addPath(charGlyph, false);
					}
				}
			}
		}

		return outlinePath;
	}

	public VectorPath translateBy(float offsetx, float offsety)
	{
		Matrix2 patternMatrix = new Matrix2();
		patternMatrix.translate6(offsetx, offsety);

		VectorPath path = this.getDefaultMatrix();

		path.transform(patternMatrix);

		return path;
	}

	/**
	 * Does nothing when the flag is unchanged. Otherwise it clears the shared caches and only this
	 * glyph's leading box; the other glyphs keep their boxes. The index is not range-checked.
	 */
	public void setFlag(int index, boolean flag)
	{
		if (flag == flags[index])
		{
			return;
		}

		outlinePath = null;
		paintBounds = new Rectangle2();
		rootBounds = new Rectangle2();

		flags[index] = flag;

		leadingPaths[index] = null;
	}

	public boolean isFlagged(int index)
	{
		return flags[index];
	}

	/**
	 * count is used as an inclusive end index, clamped to the last glyph, so from=0, count=1
	 * visits glyphs 0 and 1. A glyph with code -1 counts as one character, and any other glyph
	 * counts the length of its text.
	 */
	public int getCharCount(int from, int count)
	{
		int result = 0;

		if (from < 0)
		{
			from = 0;
		}

		if (count > glyphs.length - 1)
		{
			count = glyphs.length - 1;
		}

		for (int i = from; i <= count; i++)
		{
			Glyph glyp = glyphs[i];

			if (glyp.getCode() == -1)
			{
				result++;
			}
			else
			{
				result += glyp.getText().length();
			}
		}

		return result;
	}

	public Rectangle2 getRoot()
	{
		Rectangle2 bounds = this.getDefaultMatrix().getBounds22();
		return bounds;
	}

	/**
	 * The end index only moves endPoint and leaves the caches alone. Other out-of-range indices
	 * are ignored, and a valid glyph stores a copy of the point and drops the caches that depend
	 * on it.
	 */
	public void setOffset(int offset, FloatPoint point)
	{
		if (offset == glyphs.length)
		{
			point.copyTo(endPoint);
		}
		else if ((offset < 0) || (offset > glyphs.length - 1))
		{
		}
		else
		{
			outlinePath = null;
			paintBounds = new Rectangle2();
			glyphs[offset].setOffset(point.copy());
			leadingPaths[offset] = null;
			rootBounds = new Rectangle2();
		}
	}

	/**
	 * Stores the given matrix instance without copying it. Unlike the point overload, this one
	 * does not accept the end index.
	 */
	public void setOffset(int offset, Matrix2 textMatrix)
	{
		if ((offset < 0) || (offset > glyphs.length - 1))
		{
		}
		else
		{
			outlinePath = null;
			paintBounds = new Rectangle2();
			rootBounds = new Rectangle2();
			glyphs[offset].offset = textMatrix;
			leadingPaths[offset] = null;
		}
	}
}
