/*
 * Walks a diagram and folds the numbers it meets into one running minimum and maximum. These
 * include point coordinates, sizes, pen widths, clip extents and gradient geometry. X values, y
 * values and sizes all feed the same pair, not separate axes. start resets the state and calls the
 * inherited walk, which dispatches to the onEnter/onVisit overrides. The overrides for styles,
 * text runs, glyph paths and gradient brushes walk their nested content themselves. Matrices and
 * fonts contribute nothing. Results are read through getMin, getMax and isInitialized after start
 * returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.util2.TypeHelper;

public class BoundsCalculator extends DiagramWalker
{
	// Running min
	private float m_Min;
	/**
	 * Running max, paired with m_Min.
	 */
	private float m_Max;
	/**
	 * False until the first value arrives, so that value seeds both min and max instead of being
	 * compared against the reset zeros.
	 */
	private boolean m_Initialized;

	/**
	 * Resets all three fields before walking, so one instance can be reused across diagrams.
	 */
	public final void start(DiagramNode entry)
	{
		m_Min = 0;
		m_Max = 0;
		m_Initialized = false;

		this.walk(entry);
	}

	/**
	 * Only the nested content adds values here. The transform and font hooks called before it are
	 * empty.
	 */
	@Override public void onEnter(DrawingStyle scope)
	{
		if (scope.getTransform() != null)
		{
			onVisit(scope.getTransform());
		}
		if (scope.getFont() != null)
		{
			skipFill(scope.getFont());
		}
		if (scope.getContent() != null)
		{
			walk((DiagramNode) scope.getContent());
		}
	}

	/**
	 * Only the extent of the clip's bounds counts, not its position.
	 */
	private void includeOffset(TextBox offset)
	{
		includeValue(offset.getBounds().getExtent());
	}

	/**
	 * For inputs 5, -2, 7: the first call sets min = max = 5, then -2 lowers min, then 7 raises
	 * max, giving -2 and 7.
	 */
	private void includeValue(float value)
	{
		if (!isInitialized())
		{
			m_Initialized = true;
			m_Min = value;
			m_Max = value;
		}
		else
		{
			if (value < getMin())
			{
				m_Min = value;
			}
			if (value > getMax())
			{
				m_Max = value;
			}
		}
	}

	/**
	 * All four edges go into the same single range.
	 */
	public final void onVisit(com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF bounds)
	{
		includeValue(bounds.getLeft());
		includeValue(bounds.getTop());
		includeValue(bounds.getRight());
		includeValue(bounds.getBottom());
	}


	// values will be ignored
	private static void onVisit(com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix transform)
	{
	}

	/**
	 * Nested content is walked before the run's own position and padding are added.
	 */
	@Override public void onVisit(TextRun chunk)
	{
		if (chunk.getContent() != null)
		{
			walk((DiagramNode) chunk.getContent());
		}
		if (chunk.getTransform() != null)
		{
			onVisit(chunk.getTransform());
		}
		if (chunk.getFont() != null)
		{
			skipFill(chunk.getFont());
		}
		includePoint(chunk.getPosition().copy());
		includeSize(chunk.getPadding().copy());
	}

	private static void skipFill(com.belvovio.signature.internal.c.a.s.internal.text.TextMeasurer font)
	{
		// nothing to include
	}

	/**
	 * The pen adds its width, and the brush adds gradient geometry when it is a transformed brush.
	 * Nested content is walked last.
	 */
	@Override public void onEnter(GlyphPath chunk)
	{
		if (chunk.getTransform() != null)
		{
			onVisit(chunk.getTransform());
		}
		if (chunk.getPen() != null)
		{
			includePen(chunk.getPen());
		}
		if (chunk.getBrush() != null)
		{
			includeBrush(chunk.getBrush());
		}
		if (chunk.getContent() != null)
		{

			walk((DiagramNode) chunk.getContent());
		}
	}

	/**
	 * Brushes that are not TransformedBrush add nothing. For the others, the brush type code
	 * selects the cast. Code 4 is cast to PathGradientBrush, which adds its center point and walks
	 * its path. Code 3 is cast to LinearGradientBrush, which adds its rectangle's edges. Any other
	 * code only reaches the empty matrix hook.
	 */
	private void includeBrush(com.belvovio.signature.internal.c.a.s.internal.drawing2d.Brush brush)
	{
		com.belvovio.signature.internal.c.a.s.internal.drawing2d.TransformedBrush value = TypeHelper.as(brush, com.belvovio.signature.internal.c.a.s.internal.drawing2d.TransformedBrush.class);
		if (null == value)
		{
			return;
		}
		onVisit(value.getTransform());
		switch (brush.getBrushType())
		{
			case 4:
			{
				com.belvovio.signature.internal.c.a.s.internal.drawing2d.PathGradientBrush v = (com.belvovio.signature.internal.c.a.s.internal.drawing2d.PathGradientBrush)brush;
				includePoint(v.getCenterPoint().copy());
				walk((DiagramNode) v.getPath());
				break;
			}
			case 3:
				onVisit(((com.belvovio.signature.internal.c.a.s.internal.drawing2d.LinearGradientBrush)brush).getRectangle().copy());
				break;


		}

	}

	/**
	 * The pen width is treated as one more value in the same range as coordinates.
	 */
	private void includePen(com.belvovio.signature.internal.c.a.s.internal.drawing2d.Pen pen)
	{
		includeValue(pen.getWidth());
	}

	/**
	 * Each point's x and y are added in list order.
	 */
	@Override public void onVisit(Polyline block)
	{

		for (int i = 0; i < block.getPoints().size(); i++)
		{
			includePoint(((com.belvovio.signature.internal.c.a.s.internal.drawing.PointF) block.getPoints().get_Item(i)).copy());
		}
	}

	private void includePoint(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF point)
	{
		includeValue(point.getX());
		includeValue(point.getY());
	}


	/**
	 * Uses all four control points rather than the tight curve bounds. The order of the calls does
	 * not affect min or max.
	 */
	@Override public void onVisit(BezierCurve curve)
	{
		includePoint(curve.getSegment().getSecond().copy());
		includePoint(curve.getSegment().getThird().copy());
		includePoint(curve.getSegment().getFourth().copy());
		includePoint(curve.getSegment().getFirst().copy());
	}

	/**
	 * The clip is optional, but location and size are always added.
	 */
	@Override public void onVisit(Drawable path)
	{
		if (path.getClip() != null)
		{
			includeOffset(path.getClip());
		}
		includePoint(path.getLocation().copy());
		includeSize(path.getSize().copy());
	}

	private void includeSize(com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF size)
	{
		includeValue(size.getWidth());
		includeValue(size.getHeight());
	}

	@Override public void onVisit(NamedElement node)
	{
		includePoint(node.getOrigin().copy());
	}

	@Override public void onVisit(IndexedText text)
	{
		includePoint(text.getOrigin().copy());
	}

	@Override public void onVisit(BoxShape shape)
	{
		includePoint(shape.getLocation().copy());
		includeSize(shape.getSize().copy());
	}

	@Override public void onVisit(Segment shape)
	{
		includePoint(shape.getLocation().copy());
		// The segment's size is added as one value, not as width and height.
		includeValue(shape.getSize());
	}

	@Override public void onVisit(PointShape shape)
	{
		includePoint(shape.getLocation().copy());
	}

	/**
	 * Always true, so every KeyedValue node is descended into.
	 */
	@Override public boolean shouldEnter(KeyedValue node)
	{
		return true;
	}

	public final float getMax()
	{
		return m_Max;
	}

	public final float getMin()
	{
		return m_Min;
	}

	public final boolean isInitialized()
	{
		return m_Initialized;
	}
}
