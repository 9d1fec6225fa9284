package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text8.AttributedText;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Holds the per-glyph paths, boxes and layout paths of one run and builds each lazily on first
 * request. Any setter that changes a glyph drops that glyph's cached entries and every whole-run
 * cache: combined path, bounds, layout bounds and run bounds.
 */
public class GlyphLayout implements TextEngine
{
	/// <summary>
	/// The layout
	/// </summary>
	private TextLayout2 layout;
	
	/// <summary>
	/// The bounds
	/// </summary>
	private Rectangle2 bounds = new Rectangle2();
	
	/// <summary>
	/// The layout bounds
	/// </summary>
	private Rectangle2 layoutBounds = new Rectangle2();
	
	/// <summary>
	/// The run bounds
	/// </summary>
	private Rectangle2 runBounds = new Rectangle2();
	
	/// <summary>
	/// The scale
	/// </summary>
	private float scale;
	
	/// <summary>
	/// The font
	/// </summary>
	private DefaultTextFont font;
	
	/// <summary>
	/// The glyph paths
	/// </summary>
	private VectorPath[] glyphPaths;
	
	/// <summary>
	/// The transformed paths
	/// </summary>
	private VectorPath[] transformedPaths;
	
	/// <summary>
	/// The combined path
	/// </summary>
	private VectorPath combinedPath;
	
	/// <summary>
	/// The visible
	/// </summary>
	private boolean[] visible;
	
	/// <summary>
	/// The glyph boxes
	/// </summary>
	private GlyphBox[] glyphBoxes;
	
	/// <summary>
	/// The layout paths
	/// </summary>
	private VectorPath[] layoutPaths;
	
	/// <summary>
	/// The font size
	/// </summary>
	private float fontSize;
	
	/// <summary>
	/// The word spacing
	/// </summary>
	private float wordSpacing;
	
	/// <summary>
	/// The last font
	/// </summary>
	private FontDescriptor lastFont;
	
	/// <summary>
	/// Debug flag
	/// </summary>
	private static final boolean DEBUG = false;

	/// <summary>
	/// The text
	/// </summary>
	private AttributedText text;
	
	/// <summary>
	/// The origins
	/// </summary>
	private FloatPoint[] origins;
	
	/// <summary>
	/// The points
	/// </summary>
	private FloatPoint[] points;
	
	/// <summary>
	/// The offsets
	/// </summary>
	private Matrix2[] offsets;

	/// <summary>
	/// Initializes a new instance of the <see cref="GlyphLayout"/> class.
	/// </summary>
	/// <param name="layoutIn">The layout in.</param>
	/// <param name="fontIn">The font layout.</param>
	/// <param name="scaleIn">The scale.</param>
	/// <param name="textIn">The text.</param>
	public GlyphLayout(TextLayout2 layoutIn, DefaultTextFont fontIn, float scaleIn, AttributedText textIn)
	{
		this.layout = layoutIn;
		this.font = fontIn;
		this.scale = scaleIn;
		this.text = textIn;

		TextState2 state = new TextState2();

		fontSize = state.getFontSize();
		wordSpacing = state.getWordSpacing();

		this.combinedPath = null;

		int count = this.layout.getCount();
		// There is one point per glyph plus one trailing point, so indices 0..getCount() are valid
		// here. setOffset(int, FloatPoint) relies on this for i == getCount().
		this.points = (FloatPoint[]) ArrayHelper.toObject(ArrayHelper.newArray(TypeConverter.getType(FloatPoint.class), count + 1));
		this.offsets = new Matrix2[count];
		this.glyphPaths = new VectorPath[count];
		this.transformedPaths = new VectorPath[count];
		this.layoutPaths = new VectorPath[count];
		this.visible = new boolean[count];
		this.glyphBoxes = new GlyphBox[count];
		this.bounds = new Rectangle2();
		this.layoutBounds = new Rectangle2();
		this.runBounds = new Rectangle2();

		// Every glyph starts visible; setFlag hides individual glyphs.
		for (int i = 0; i < count; i++)
		{
			this.visible[i] = true;
		}

		// Starts empty. The "origins.length - 1 >= i" checks below therefore fall back to a (0,0)
		// origin.
		this.origins = (FloatPoint[]) ArrayHelper.toObject(ArrayHelper.newArray(TypeConverter.getType(FloatPoint.class), 0));
	}

	/// <summary>
	/// Gets the layout.
	/// </summary>
	/// <value>
	/// The layout.
	/// </value>
	public TextFont getLayout()
	{
		return this.font;
	}

	/// <summary>
	/// Gets the context.
	/// </summary>
	/// <value>
	/// The context.
	/// </value>
	public TextContext getContext()
	{
		return this.layout.getContext();
	}


	/// <summary>
	/// Gets the span at.
	/// </summary>
	/// <param name="index">The index.</param>
	public int getSpanAt(int index)
	{
		return this.layout.getSpanAt(index);
	}


	/// <summary>
	/// Fills the indices.
	/// </summary>
	/// <param name="start">The start.</param>
	/// <param name="count">The count.</param>
	/// <param name="output">The output.</param>
	public int[] fillIndices(int start, int count, int[] output)
	{
		return this.layout.fillIndices(start, count, output);
	}

	
	/// <summary>
	/// Gets the glyph box.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	public GlyphBox getGlyphBox(int i)
	{
		// The cached box is reused until setOffset or setFlag clears this index.
		if (this.glyphBoxes[i] != null)
		{
			return this.glyphBoxes[i];
		}

		FloatPoint point = new FloatPoint();

		// A glyph without an origin entry keeps the default point.
		if (this.origins.length - 1 >= i)
		{
			this.origins[i].copyTo(point);
		}

		char c = this.text.seekChar(this.text.getStartIndex() + i);
		// Puts the text position back at the start index, so each lookup begins from the same
		// position.
		this.text.setPosition(this.text.getStartIndex());

		DefaultTextFont.getOrCreateGlyph(this.font, c, this.layout, i, point.copy());

		Rectangle2 dataBox = new Rectangle2();
		
		Rectangle2 box = new Rectangle2(dataBox.getX() * this.scale, dataBox.getY() * this.scale, dataBox.getWidth() * this.scale, dataBox.getHeight() * this.scale);
		
		float boxWidth = 0;
		
		if (this.origins.length - 1 >= i)
		{
			boxWidth = (this.origins[i + 1].getX() - this.origins[i].getX());
		}
		// Width is the distance to the next origin, scaled. For example, origins at x = 10 and x =
		// 16 with scale 2 give 12. Height is font size plus word spacing.
		this.glyphBoxes[i] = new GlyphBox(true, boxWidth * this.scale, this.fontSize + this.wordSpacing, box.normalize(), GlyphBox.KIND_PLAIN);

		return this.glyphBoxes[i];
	}
	
	/// <summary>
	/// Gets the glyph path.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	public VectorPath getGlyphPath(int i)
	{
		// Built once per index and kept until a setter for this index clears it.
		if (this.glyphPaths[i] == null)
		{
			FloatPoint point = new FloatPoint();

			if (this.origins.length - 1 >= i)
			{
				this.origins[i].copyTo(point);
			}

			char c = this.text.seekChar(this.text.getStartIndex() + i);

			this.text.setPosition(this.text.getStartIndex());

			DefaultTextFont.getOrCreateGlyph(this.font, c, this.layout, i, point.copy());

			VectorPath vectorPath = new VectorPath();
			Matrix2 matrix = new Matrix2();
			Matrix2 offset = this.getOffsetAt(i);

			if (offset != null)
			{
				matrix = offset;
			}

			matrix.scale(this.scale, this.scale);

			vectorPath.transform(matrix);

			this.glyphPaths[i] = vectorPath;
		}

		return this.glyphPaths[i];
	}

	/// <summary>
	/// Determines whether this instance is disabled.
	/// </summary>
	/// <returns>
	///   Always <c>false</c>.
	/// </returns>
	public static boolean isDisabled()
	{
		return false;
	}

	/// <summary>
	/// Gets the transform at.
	/// </summary>
	/// <param name="i">The index.</param>
	public Rectangle2 getTransformAt(int i)
	{
		// May trigger recomputeLayout through getLayoutPath.
		return this.getLayoutPath(i).getBounds22();
	}

	/// <summary>
	/// Gets the point at.
	/// </summary>
	/// <param name="i">The index.</param>
	public FloatPoint getPointAt(int i)
	{
		// Valid for 0..getCount(), including the trailing point.
		return this.points[i];
	}

	/// <summary>
	/// Fills the floats.
	/// </summary>
	/// <param name="start">The start.</param>
	/// <param name="count">The count.</param>
	/// <param name="output">The output.</param>
	public float[] fillFloats(int start, int count, float[] output)
	{
		// A null output gets exactly count * 2 floats. A caller-supplied array must hold at least
		// that many.
		if (output == null)
		{
			output = new float[count * 2];
		}

		for (int i = start; i < start + count; i++)
		{
			FloatPoint pt = this.getPointAt(i).copy();

			// Pairs are packed from index 0 whatever start is. For example, start 3 and count 2
			// fill output[0..3] with x3, y3, x4, y4.
			output[(i - start) * 2 + 0] = pt.getX();
			output[(i - start) * 2 + 1] = pt.getY();
		}

		return output;
	}

	/// <summary>
	/// Gets the offset at.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	public Matrix2 getOffsetAt(int i)
	{
		return this.offsets[i];
	}

	/// <summary>
	/// Gets the transformed path.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	public VectorPath getTransformedPath(int i)
	{
		if (this.transformedPaths[i] == null)
		{
			FloatPoint point = new FloatPoint();

			if (this.origins.length - 1 >= i)
			{
				this.origins[i].copyTo(point);
			}

			char c = this.text.seekChar(this.text.getStartIndex() + i);
			this.text.setPosition(this.text.getStartIndex());

			DefaultTextFont.getOrCreateGlyph(this.font, c, this.layout, i, point.copy());

			Matrix2 matrix = new Matrix2();
			Matrix2 offset = this.getOffsetAt(i);

			if (offset != null)
			{
				matrix = offset;
			}
			matrix.scale(this.scale, this.scale);
			if (this.transformedPaths[i] != null)
			{
				this.transformedPaths[i].transform(matrix);
			}
		}

		return this.transformedPaths[i];
	}

	/// <summary>
	/// Gets the count.
	/// </summary>
	/// <value>
	/// The count.
	/// </value>
	public int getCount()
	{
		return this.layout.getCount();
	}

	/// <summary>
	/// Gets the path.
	/// </summary>
	/// <value>
	/// The path.
	/// </value>
	public VectorPath getPath()
	{
		if (this.combinedPath != null)
		{
			return this.combinedPath;
		}

		this.combinedPath = new VectorPath();

		// Hidden glyphs are left out of the combined path.
		for (int i = 0; i < this.getCount(); i++)
		{
			if (this.visible[i])
			{
				VectorPath glyphPath = this.getGlyphPath(i);
				this.combinedPath.addPath(glyphPath, false);
			}
		}

		return this.combinedPath;
	}

	/// <summary>
	/// Gets the translated path.
	/// </summary>
	/// <param name="scaleX">The x offset.</param>
	/// <param name="scaleY">The y offset.</param>
	public VectorPath getTranslatedPath(float scaleX, float scaleY)
	{
		// The arguments are used as translation distances, not scale factors.
		VectorPath path = this.getPath();
		Matrix2 matrix = new Matrix2();

		matrix.translate6(scaleX, scaleY);
		path.transform(matrix);

		return path;
	}

	/// <summary>
	/// Gets the bounds.
	/// </summary>
	/// <value>
	/// The bounds.
	/// </value>
	public Rectangle2 getBounds()
	{
		// Recomputed only while empty; the setters reset it to an empty rectangle.
		if (this.bounds.isEmpty())
		{
			VectorPath path = this.getPath();
			Rectangle2 bounds = path.getBounds22();

			this.bounds = bounds.normalize();
		}

		return this.bounds;
	}

	/// <summary>
	/// Sets the offset.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	/// <param name="offset">The offset.</param>
	public void setOffset(int i, FloatPoint offset)
	{
		// Coordinates are copied into the stored point, so the caller's FloatPoint is not kept.
		this.points[i].setX(offset.getX());
		this.points[i].setY(offset.getY());

		this.combinedPath = null;
		this.bounds = new Rectangle2();
		this.layoutBounds = new Rectangle2();
		this.runBounds = new Rectangle2();

		// i == getCount() addresses the trailing point, which has no per-glyph cache entries. The
		// cache arrays have only getCount() slots.
		if (i != this.getCount())
		{
			this.transformedPaths[i] = null;
			this.layoutPaths[i] = null;
			this.glyphPaths[i] = null;
			this.glyphBoxes[i] = null;
		}
	}

	/// <summary>
	/// Sets the offset.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	/// <param name="offset">The offset.</param>
	public void setOffset(int i, Matrix2 offset)
	{
		// The matrix is stored by reference, not copied.
		this.offsets[i] = offset;

		this.combinedPath = null;
		this.bounds = new Rectangle2();

		this.transformedPaths[i] = null;
		this.layoutPaths[i] = null;
		this.glyphPaths[i] = null;
		this.glyphBoxes[i] = null;

		this.layoutBounds = new Rectangle2();
		this.runBounds = new Rectangle2();
	}

	/// <summary>
	/// Sets the flag.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	/// <param name="visible">if set to <c>true</c> [value].</param>
	public void setFlag(int i, boolean visible)
	{
		// An unchanged flag returns early, so no caches are dropped.
		if (visible == this.visible[i])
		{
			return;
		}

		this.visible[i] = visible;

		this.combinedPath = null;
		this.bounds = new Rectangle2();

		this.transformedPaths[i] = null;
		this.layoutPaths[i] = null;
		this.glyphPaths[i] = null;
		this.glyphBoxes[i] = null;

		this.layoutBounds = new Rectangle2();
		this.runBounds = new Rectangle2();
	}

	/// <summary>
	/// Recomputes the layout.
	/// </summary>
	private void recomputeLayout()
	{
		// Builds each visible glyph's layout path and marks which glyphs are rotated. If the run
		// fits on one horizontal or vertical line, it widens each unrotated glyph to the line's
		// full cross extent and splits small gaps between neighbours.
		VectorPath[] layoutPaths = new VectorPath[this.getCount()];
		// glyphs whose transformed box is rotated are not evened out
		boolean[] evenOut = new boolean[this.getCount()];

		// Starting at -1 lets the first visible glyph set the maximum.
		float maxGlyphWidth = -1;
		float maxGlyphHeight = -1;

		for (int i = 0; i < this.getCount(); i++)
		{
			if (!this.visible[i])
			{
				layoutPaths[i] = null;
				continue;
			}

			Matrix2 offset = this.getOffsetAt(i);

			// get the glyph box
			GlyphBox box = this.getGlyphBox(i);
			
			// Sizes are divided by scale because the matrix applied below multiplies by scale
			// again. For example, font size 12 at scale 2 puts the top at -6.
			Rectangle2 bounds = new Rectangle2(0, -(this.fontSize / this.scale), box.width / this.scale, box.height / this.scale);

			// An empty glyph gets no layout path and inherits the rotation mark of the glyph
			// before it. The first glyph defaults to rotated.
			if (bounds.getWidth() <= 0 && bounds.getHeight() <= 0)
			{
				if (i > 0)
				{
					evenOut[i] = evenOut[i - 1];
				}
				else
				{
					evenOut[i] = true;
				}

				continue;
			}

			FloatPoint topLeft = new FloatPoint(bounds.getX(), bounds.getY());
			FloatPoint topRight = new FloatPoint(bounds.getWidth(), bounds.getY());
			FloatPoint bottomLeft = new FloatPoint(bounds.getX(), bounds.getHeight());
			this.getPointAt(i).copy();
			Matrix2 matrix2 = new Matrix2();
			if(offset != null)
			{
				matrix2 = offset.copy();
			}
			matrix2.scale(this.scale, this.scale);
			layoutPaths[i] = new VectorPath();
			layoutPaths[i].addRectangle(bounds);
			layoutPaths[i].transform(matrix2);
			// now transform all three input points to target space
			FloatPoint pTopLeft = new FloatPoint();
			FloatPoint pTopRight = new FloatPoint();
			FloatPoint pBottomLeft = new FloatPoint();
			topLeft.copyTo(pTopLeft);
			topRight.copyTo(pTopRight);
			bottomLeft.copyTo(pBottomLeft);
			matrix2.transformPoints(new FloatPoint[] { pTopLeft, pTopRight, pBottomLeft });
			float width = pTopLeft.getX() - pTopRight.getX();
			float width1 = pTopLeft.getX() - pBottomLeft.getX();

			float height = (pTopLeft.getY() - pTopRight.getY());
			float height1 = (pTopLeft.getY() - pBottomLeft.getY());

			// Either pair near zero (within 0.001) means the box edges stay axis-aligned, as with
			// no turn or a quarter turn. Any other result marks the glyph as rotated, and rotated
			// glyphs are not evened out.
			if ((MathHelper.abs(width) < 0.001 && MathHelper.abs(height1) < 0.001) || (MathHelper.abs(width1) < 0.001 && MathHelper.abs(height) < 0.001))
			{
				// there is no rotation, so we are good
				evenOut[i] = false;
			}
			else
			{
				evenOut[i] = true;
			}

			Rectangle2 normalize = layoutPaths[i].getBounds22();
			normalize = normalize.normalize();

			if (normalize.getWidth() > maxGlyphWidth)
			{
				maxGlyphWidth = normalize.getWidth() - 0;
			}
			if (normalize.getHeight() > maxGlyphHeight)
			{
				maxGlyphHeight = normalize.getHeight() - 0;
			}
		}

		VectorPath layout = new VectorPath();

		for (int i = 0; i < this.getCount(); i++)
		{
			if (layoutPaths[i] != null)
			{
				layout.addPath(layoutPaths[i], false);
			}
		}

		this.layoutBounds = layout.getBounds22().normalize();

		// A layout shorter than 1.5 times the tallest glyph counts as one horizontal line. For
		// example, a tallest glyph of 10 and a layout height of 14 qualify.
		if (this.layoutBounds.getHeight() < maxGlyphHeight * 1.5)
		{
			// a single horizontal line: even out the glyph widths
			for (int i = 0; i < this.getCount(); i++)
			{
				if (evenOut[i] == false && layoutPaths[i] != null)
				{
					// take the normalize bounding box and expand it to the layout box
					Rectangle2 b = layoutPaths[i].getBounds22().normalize();

					float x = b.getX();
					float w = b.getWidth();
					if (i < this.getCount() - 1 && layoutPaths[i + 1] != null)
					{
						Rectangle2 nb = layoutPaths[i + 1].getBounds22().normalize();
						if (nb.getX() > x)
						{
							float diff = nb.getX() - x; // distance between two adjacent letters (their starting x positions)
							// Only spacing within 15% of the glyph width is split, half to each
							// side. For example, w = 10 and diff = 11 give dx = 0.5 and w = 10.5.
							if(diff < w * 1.15 && diff > w * 0.85)
							{
								float dx = diff - w;
								dx = dx * 0.5f;
								w = w + dx;
								nb.setX(nb.getX() - dx);
								nb.setWidth(nb.getWidth() + dx);
							}
						}
					}

					// The added rectangle spans the full layout height, so all glyph boxes on the
					// line share top and bottom.
					layoutPaths[i].addRectangle(new Rectangle2(x, this.layoutBounds.getY(), w, this.layoutBounds.getHeight()));
				}
			}
		}
		else
		{
			// Tested only when the horizontal-line test failed, so a run is never evened out in
			// both directions.
			if (this.layoutBounds.getWidth() < maxGlyphWidth * 1.5)
			{
				// a single vertical line: even out the glyph heights
				for (int i = 0; i < this.getCount(); i++)
				{
					if (evenOut[i] == false && layoutPaths[i] != null)
					{
						// take the normalize bounding box and expand it to the layout box
						Rectangle2 b = layoutPaths[i].getBounds22().normalize();

						float y = b.getY();
						float h = b.getHeight();

						if (i < this.getCount() - 1 && layoutPaths[i + 1] != null)
						{
							Rectangle2 nb = layoutPaths[i + 1].getBounds22().normalize();
							if (nb.getY() > y)
							{
								float diff = nb.getY() - y; // distance between two adjacent vertical letters (their starting y positions)
								if (diff < h * 1.15 && diff > h * 0.85)
								{
									float dy = diff - h;
									dy = dy * 0.5f;
									h = h + dy;
									nb.setY(nb.getY() - dy);
									nb.setHeight(nb.getHeight() + dy);
								}
							}
						}

						layoutPaths[i].addRectangle(new Rectangle2(this.layoutBounds.getX(), y, this.layoutBounds.getWidth(), h));
					}
				}
			}
		}

		// Hidden and empty glyphs end up with null entries.
		ArrayHelper.copy(ArrayHelper.fromObject(layoutPaths), 0, ArrayHelper.fromObject(this.layoutPaths), 0, this.getCount());
	}

	/// <summary>
	/// Gets the layout bounds.
	/// </summary>
	/// <value>
	/// The layout bounds.
	/// </value>
	public Rectangle2 getLayoutBounds()
	{
		// The setters reset this to an empty rectangle, which forces a recompute here.
		if (this.layoutBounds.isEmpty())
		{
			this.recomputeLayout();
		}

		return this.layoutBounds;
	}

	/// <summary>
	/// Determines whether [is flagged] [the specified i].
	/// </summary>
	/// <param name="i">The glyph index.</param>
	/// <returns>
	///   <c>true</c> if [is flagged] [the specified i]; otherwise, <c>false</c>.
	/// </returns>
	public boolean isFlagged(int i)
	{
		return this.visible[i];
	}

	/// <summary>
	/// Computes the run bounds.
	/// </summary>
	/// <param name="text">The text.</param>
	public Rectangle2 computeRunBounds(AttributedText text)
	{
		text.getInitialChar();
		FontDescriptor state = (FontDescriptor)text.getProperty("PAINT_INFO");

		// Cached run bounds are reused while the font matches the last font measured.
		if (this.runBounds != null && FontDescriptor.isSameFont(state, this.lastFont))
		{
			return this.runBounds;
		}

		// A missing descriptor or a non-bold font returns a fresh empty rectangle and leaves the
		// cache and lastFont unchanged.
		if (state == null)
		{
			return new Rectangle2();
		}

		if (!state.bold)
		{
			return new Rectangle2();
		}

		this.lastFont = new FontDescriptor(state);

		VectorPath path = null;
		if (state.encoding != null)
		{
			path = this.getPath();
			this.runBounds = path.getBounds22().normalize();
		}
		else if (state.widths != null && state.toUnicode != null && path == null)
		{
			path = this.combinedPath;
		}

		if (this.runBounds.isEmpty())
		{
			return new Rectangle2();
		}

		// A zero width or height collapses the cached bounds to empty.
		if (this.runBounds.getWidth() == 0 || this.runBounds.getHeight() == 0)
		{
			// i.e. a vertical line
			this.runBounds = new Rectangle2();
		}

		return this.runBounds;
	}

	/// <summary>
	/// Gets the layout path.
	/// </summary>
	/// <param name="i">The glyph index.</param>
	public VectorPath getLayoutPath(int i)
	{
		// Recomputes only for a visible glyph that has no path yet. Hidden glyphs always receive a
		// new empty path.
		if (this.layoutPaths[i] == null && this.visible[i])
		{
			this.recomputeLayout();
		}

		if (this.layoutPaths[i] != null)
		{
			return this.layoutPaths[i];
		}
		else
		{
			return new VectorPath();
		}
	}
}
