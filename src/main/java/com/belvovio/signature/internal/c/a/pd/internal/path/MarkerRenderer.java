/*
 * Paints an SVG geometry element's fill and stroke from the stroke settings in its paint info, and
 * feeds its path segments to a PathDrawer at the start of painting. Bounds are computed once with
 * BezierBoundsBuilder, and stroke bounds widen them by half the line width, scaled for miter
 * joins. For markers, the path is grouped into figures with PathBuilder. An angle is derived from
 * each chosen segment's control points, or taken from the marker's fixed orient angle. The marker
 * element is then laid out and its children rendered under a translation to the vertex and a
 * rotation by that angle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.path;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGeometryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.LayoutState;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgTreeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.pathdata.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.pathdata.PathSegment;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public abstract class MarkerRenderer<T extends SVGGeometryElement> extends com.belvovio.signature.internal.c.a.pd.internal.paintrender.PaintRenderer<T>
{
	/**
	 * Matched against the raw orient attribute; an indexOf result of 0 is treated as a match.
	 */
	private static final ElementTagIndex AUTO_START_REVERSE = new ElementTagIndex("auto-start-reverse");
	/**
	 * Filled on the first getBounds call; nothing in this class clears it afterwards.
	 */
	private Rectangle2 cachedBounds = null;
	
	/// <param name="element">The element.</param>
	protected MarkerRenderer(T element, ComputedStyle style)
	{
		super (element, style);
	}
	
	private void applyFill(RenderingContext context)
	{
		context.getTarget().getGraphicContext().setFillBrush(getPaintInfo().getStroke().getFillBrush());
	}
	
	private void applyStroke(RenderingContext context)
	{
		// Line width and dash offset are converted to points before they reach the graphic
		// context.
		context.getTarget().getGraphicContext().setLineWidth((float) getPaintInfo().getStroke().getLineWidth().getValue(UnitType.PT));
		context.getTarget().getGraphicContext().setLineJoin(getPaintInfo().getStroke().getLineJoin());
		context.getTarget().getGraphicContext().setMiterLimit(getPaintInfo().getStroke().getMiterLimit());
		context.getTarget().getGraphicContext().setLineCap(getPaintInfo().getStroke().getLineCap());
		// Dashed only when the pattern has a non-zero entry.
		context.getTarget().getGraphicContext().setLineDashStyle(getPaintInfo().getStroke().getLineDashPattern() != null && !allNearZero(getPaintInfo().getStroke().getLineDashPattern()) ? 5 : 0);
		context.getTarget().getGraphicContext().setLineDashOffset((float) getPaintInfo().getStroke().getLineDashOffset().getValue(UnitType.PT));
		context.getTarget().getGraphicContext().setLineDashPattern(getPaintInfo().getStroke().getLineDashPattern());
		context.getTarget().getGraphicContext().setStrokeBrush(getPaintInfo().getStroke().getStrokeBrush());
	}
	
	/// <param name="context">The context.</param>
	@Override
	protected void fillPaint(RenderingContext context)
	{
		if (getPaintInfo().getStroke().getFillBrush() != null)
		{
			applyFill(context);
			// Fills the stroke box without applying any stroke state.
			context.getTarget().paintBox(getPaintInfo().getStroke().getBox());
		}
	}
	
	/// <param name="context">The context.</param>
	@Override
	protected void strokePaint(RenderingContext context)
	{
		if (getPaintInfo().getStroke().getStrokeBrush() != null)
		{
			applyStroke(context);
			// Applies the stroke state and then calls restoreClip on the target.
			context.getTarget().restoreClip();
		}
	}
	
	/// <param name="context">The context.</param>
	@Override
	protected void paintSolid(RenderingContext context)
	{
		// Handles four cases: both brushes apply stroke, then fill, then renderBox; fill alone
		// uses paintBox; stroke alone acts like strokePaint; with neither brush nothing is drawn.
		if (getPaintInfo().getStroke().getFillBrush() != null)
		{
			if (getPaintInfo().getStroke().getStrokeBrush() != null)
			{
				applyStroke(context);
				applyFill(context);
				context.getTarget().renderBox(getPaintInfo().getStroke().getBox());
			}
			else
			{
				applyFill(context);
				context.getTarget().paintBox(getPaintInfo().getStroke().getBox());
			}
		}
		else if (getPaintInfo().getStroke().getStrokeBrush() != null)
		{
			applyStroke(context);
			context.getTarget().restoreClip();
		}
	}
	
	/// <returns>SVGPathSegList.</returns>
	protected SVGPathSegList getPathSegments()
	{
		return (getElement()).equivalentPath();
	}
	
	/// <param name="path">The path.</param>
	/// <returns>
	/// GenericList&lt;PathFigure&gt;.
	/// </returns>
	public GenericList<PathFigure> buildVertices(SVGPathSegList path)
	{
		PathBuilder builder = new PathBuilder();
		// Walks the element's own segments from getPathSegments rather than the argument, grouping
		// them into figures.
		builder.walkSegments(getPathSegments());
		return builder.getPaths();
	}
	
	/// <param name="context">The context.</param>
	@Override
	protected void paintMarkers(RenderingContext context)
	{
		SVGMarkerElement startMarker = getPaintInfo().getStroke().getMarkerStart();
		SVGMarkerElement midMarker = getPaintInfo().getStroke().getMarkerMid();
		SVGMarkerElement endMarker = getPaintInfo().getStroke().getMarkerEnd();
		
		// Returns before building figures when there is no marker to draw. Otherwise markers are
		// drawn in start, mid, end order.
		if ((startMarker == null) && (midMarker == null) && (endMarker == null))
		{
			return;
		}
		
		final GenericList<PathFigure> figures = buildVertices(getPathSegments());
		applyStartMarker(context, figures, startMarker);
		applyMidMarkers(context, figures, midMarker);
		applyEndMarker(context, figures, endMarker);
	}
	
	private PathSegment firstSegment(GenericList<PathSegment> segments)
	{
		// Assumes the list is non-empty; an empty figure fails here.
		return segments.get_Item(0);
	}
	
	private float segmentLength(PathSegment segment)
	{
		float u1 = segment.getStart().getX();
		float u2 = segment.getEnd().getX();
		float v1 = segment.getStart().getY();
		float v2 = segment.getEnd().getY();
		
		// Straight chord between the segment's start and end, ignoring its control points; from
		// (0,0) to (3,4) it is 5.
		return (float)MathHelper.sqrt(MathHelper.pow(u2 - u1, 2) + MathHelper.pow(v2 - v1, 2));
	}
	
	private float totalLength(GenericList<PathSegment> segments)
	{
		float sum = 0;
		Iterator<PathSegment> segmentEnumerator = segments.iterator();
		try
		{
			while (segmentEnumerator.hasNext())
			{
				final PathSegment seg = segmentEnumerator.next();
				sum += segmentLength(seg);
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(segmentEnumerator, Disposable.class))
			{
				((Disposable)segmentEnumerator).dispose();
			}
		}
		// Sum of the chord lengths, which is 0 for an empty list.
		return sum;
	}
	
	private PathSegment nextNonZeroSegment(PathSegment segment, GenericList<PathSegment> segments)
	{
		// Searches after the last occurrence of the segment for the first chord of at least
		// 0.0001, falling back to the figure's last segment.
		for (int i = segments.lastIndexOf(segment) + 1; i <= segments.size() - 1; i++)
		{
			if (segmentLength(segments.get_Item(i)) >= 0.0001f)
			{
				return segments.get_Item(i);
			}
		}
		return segments.get_Item(segments.size() - 1);
	}
	
	/**
	 * Despite its name, the final branch gives the direction at the segment's end, from endControl
	 * toward end, in degrees. Zero-length segments borrow the angle of a neighbouring segment.
	 */
	private double startAngle(PathSegment segment, GenericList<PathSegment> segments)
	{
		if (totalLength(segments) <= 0.0001f)
		{
			// If total length is zero, we return zero.
			return 0.0d;
		}
		else if (segmentLength(segment) <= 0.0001f && segmentLength(nextNonZeroSegment(segment, segments)) <= 0.0001f)
		{
			// If the segment's length is zero and the length of next non-zero segment, or end segment, is zero
			// then we return endAngle of given segment.
			return endAngle(segment, segments);
		}
		else if (segmentLength(segment) <= 0.0001f && segmentLength(nextNonZeroSegment(segment, segments)) >= 0.0001f)
		{
			// If the segment's length is zero while that of next non-zero segment is non-zero,
			// then we return endAngle of that next segment.
			return endAngle(nextNonZeroSegment(segment, segments), segments);
		}
		else
		{
			// Example: endControl (0,0) and end (1,1) give atan2(1,1) = 45 degrees.
			double angle = MathHelper.atan2(segment.getEnd().getY() - segment.getEndControl().getY(), segment.getEnd().getX() - segment.getEndControl().getX()) * 180 / 3.1415927410125732;
			return angle;
		}
	}
	
	private PathSegment previousNonZeroSegment(PathSegment segment, GenericList<PathSegment> segments)
	{
		// Scans backward from the segment for the first chord of at least 0.0001, falling back to
		// the first segment.
		for (int i = segments.lastIndexOf(segment) - 1; i >= 0; i--)
		{
			if (segmentLength(segments.get_Item(i)) >= 0.0001f)
			{
				return segments.get_Item(i);
			}
		}
		return segments.get_Item(0);
	}
	
	/**
	 * The final branch gives the direction leaving the segment's start, from start toward
	 * startControl, in degrees; zero-length cases defer to startAngle.
	 */
	private double endAngle(PathSegment segment, GenericList<PathSegment> segments)
	{
		if (totalLength(segments) <= 0.0001f)
		{
			// If total length is zero, return zero.
			return 0.0d;
		}
		else if (segmentLength(segment) <= 0.0001f && segmentLength(previousNonZeroSegment(segment, segments)) <= 0.0001f)
		{
			// If the segment's length is zero and the length of previous non-zero segment, or first segment,
			// is zero too, then we return the start angle of the given segment.
			return startAngle(segment, segments);
		}
		else if (segmentLength(segment) <= 0.0001f && segmentLength(previousNonZeroSegment(segment, segments)) >= 0.0001f)
		{
			// If the segment's length is zero whereas that of the previous non-zero segment is non-zero,
			// then we return the start angle of the non-zero segment.
			return startAngle(previousNonZeroSegment(segment, segments), segments);
		}
		else
		{
			double angle = MathHelper.atan2(segment.getStartControl().getY() - segment.getStart().getY(), segment.getStartControl().getX() - segment.getStart().getX()) * 180 / Math.PI;
			return angle;
		}
	}
	
	/// <param name="point">The point.</param>
	/// <param name="seg">The segment.</param>
	/// <param name="figure">The figure.</param>
	/// <returns>double.</returns>
	public double computeMarkerAngle(FloatPoint point, PathSegment seg, PathFigure figure)
	{
		// At the first vertex of an open figure the outgoing direction is used; at the last vertex
		// the incoming direction. Elsewhere the segment's incoming direction and the next non-zero
		// segment's outgoing direction are combined by PathMath.bisectAngle.
		if (!figure.isClosed() && (FloatPoint.isEqual(point, figure.getStart())))
		{
			return endAngle(seg, figure.getSegments());
		}
		else if (!figure.isClosed() && (FloatPoint.isEqual(point, figure.getEnd())))
		{
			return startAngle(seg, figure.getSegments());
		}
		else
		{
			double outAngle = endAngle(nextNonZeroSegment(seg, figure.getSegments()), figure.getSegments());
			double inAngle = startAngle(seg, figure.getSegments());
			return PathMath.bisectAngle(inAngle, outAngle);
		}
	}
	
	private void applyStartMarker(RenderingContext context, GenericList<PathFigure> figures, SVGMarkerElement marker)
	{
		if (marker == null)
		{
			return;
		}
		
		// Needs at least one figure with at least one segment. The marker sits at the start of the
		// first segment.
		PathFigure figure = figures.get_Item(0);
		PathSegment segment = firstSegment(figure.getSegments());
		double angle = 0;
		// Case 2 takes the marker's fixed orient angle, case 1 the direction leaving the first
		// segment, and any other value keeps 0.
		switch (marker.getOrientType().getAnimVal().intValue())
		{
			case 2:
				angle = marker.getOrientAngle().getAnimVal().getValue();
				break;
			
			case 0:
				// Orient type not recognised: check the raw attribute for "auto-start-reverse".
				switch (AUTO_START_REVERSE.indexOf(marker.getAttribute("orient")))
				{
					case 0:
						// For an orient attribute of auto-start-reverse, the direction leaving the
						// start is turned by 180 degrees.
						angle = 180 + endAngle(segment, figure.getSegments());
						drawMarker(context, marker, angle, segment.getStart().copy());
						return;
					default:
						drawMarker(context, marker, angle, segment.getStart().copy());
						return;
				}
			
			case 1:
				angle = endAngle(segment, figure.getSegments());
				break;
		}
		drawMarker(context, marker, angle, segment.getStart().copy());
	}
	
	private void applyMidMarkers(RenderingContext context, GenericList<PathFigure> figures, SVGMarkerElement marker)
	{
		if (marker == null)
		{
			return;
		}
		// One-based counters let the last segment of the last figure be recognised by comparing
		// them with the list sizes.
		int figureIndex = 0;
		Iterator<PathFigure> figuresEnumerator = figures.iterator();
		try
		{
			while (figuresEnumerator.hasNext())
			{
				final PathFigure figure = figuresEnumerator.next();
				figureIndex++;
				int segmentIndex = 0;
				Iterator<PathSegment> segmentEnumerator = figure.getSegments().iterator();
				try
				{
					while (segmentEnumerator.hasNext())
					{
						final PathSegment segment = segmentEnumerator.next();
						segmentIndex++;
						FloatPoint point = segment.getEnd().copy();
						// The last segment of the last figure gets the end marker instead.
						if (figureIndex == figures.size() && segmentIndex == figure.getSegments().size())
						{
							continue;
						}
						double angle = 0.0d;
						// Only cases 2 and 1 change the angle; any other orient type, including
						// the auto-start-reverse case, draws at 0.
						switch (marker.getOrientType().getAnimVal().intValue())
						{
							case 2:
								angle = marker.getOrientAngle().getAnimVal().getValue();
								break;
							
							case 1:
								angle = computeMarkerAngle(segment.getEnd().copy(), segment, figure);
								break;
						}
						drawMarker(context, marker, angle, point.copy());
					}
				}
				finally
				{
					if (TypeConverter.isInstanceOf(segmentEnumerator, Disposable.class))
					{
						((Disposable)segmentEnumerator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(figuresEnumerator, Disposable.class))
			{
				((Disposable)figuresEnumerator).dispose();
			}
		}
	}
	
	private void applyEndMarker(RenderingContext context, GenericList<PathFigure> figures, SVGMarkerElement marker)
	{
		if (marker == null)
		{
			return;
		}
		
		// Uses the last segment of the last figure and its incoming direction at the end point.
		PathFigure figure = figures.get_Item(figures.size() - 1);
		PathSegment segment = figure.getSegments().get_Item(figure.getSegments().size() - 1);
		double angle = 0.0d;
		switch (marker.getOrientType().getAnimVal().intValue())
		{
			case 2:
				angle = marker.getOrientAngle().getAnimVal().getValue();
				break;
			
			case 1:
				angle = startAngle(segment, figure.getSegments());
				break;
		}
		drawMarker(context, marker, angle, segment.getEnd().copy());
	}
	
	private void drawMarker(RenderingContext context, SVGMarkerElement marker, double angle, FloatPoint origin)
	{
		context.getTarget().beginRendering();
		// Lays out the marker as its own tree with a state built from this element's paint info
		// and the marker.
		final SvgRenderContext renderContext = SvgRenderContext.create(context.getTarget().getRenderingOptions(), context.getNode());
		final TextRoot root = new SvgTreeRenderer(renderContext).layoutWithState(marker, new LayoutState(getPaintInfo(), marker));
		// Translation to the vertex and rotation by the angle are applied to the graphic context's
		// matrix between beginRendering and endRendering.
		context.getTarget().getGraphicContext().getTransformationMatrix().translate(origin.getX(),origin.getY());
		context.getTarget().getGraphicContext().getTransformationMatrix().rotate((float)angle);
		// Renders each child of the layout root's first child, which is cast to PageLayer.
		for (int i = 0; i < root.getChild(0).size(); i++)
		{
			((PageLayer)root.getChild(0)).getChildAt(i).render(context);
		}
		context.getTarget().endRendering();
	}
	
	/// <param name="context">The context.</param>
	@Override
	protected void beginPaint(RenderingContext context)
	{
		new PathDrawer(context.getTarget()).walkSegments(getPathSegments());
	}
	
	/// <value>The bounds.</value>
	@Override
	public Rectangle2 getBounds()
	{
		if (cachedBounds == null)
		{
			final BezierBoundsBuilder builder = new BezierBoundsBuilder();
			builder.walkSegments(getPathSegments());
			cachedBounds = builder.getBounds().copy();
		}
		return cachedBounds;
	}
	
	/// <param name="context">The context.</param>
	/// <returns>Rectangle2.</returns>
	@Override
	public Rectangle2 getStrokeBounds(RenderingContext context)
	{
		// Stroke widening applies only when a stroke brush is set and the width in pixels is not
		// 0.
		if (getPaintInfo().getStroke().getStrokeBrush() != null && (!DoubleParser.isEqual(getPaintInfo().getStroke().getLineWidth().getValue(UnitType.PX), 0)))
		{
			Rectangle2 bounds = getBounds().copy();
			// Half the line width in pixels is how far the stroke reaches past the path.
			float sw = (float)getPaintInfo().getStroke().getLineWidth().getValue(UnitType.PX) / 2;
			
			// For line join 0 the reach is scaled by the miter limit. Width 4 with miter limit 4
			// inflates each side by 2*4 = 8. With cap 1 and a limit below sqrt(2), the factor is
			// sqrt(2) instead.
			if (getPaintInfo().getStroke().getLineJoin() == 0)
			{
				float miterLimit = getPaintInfo().getStroke().getMiterLimit();
				if (miterLimit < MathHelper.sqrt(2.0) && getPaintInfo().getStroke().getLineCap() == 1)
				{
					sw *= (float) MathHelper.sqrt(2.0);
				}
				else
				{
					sw *= miterLimit;
				}
			}
			
			bounds.inflate(sw, sw);
			return bounds;
		}
		else
		{
			// Returns the cached rectangle itself, not a copy, so callers that change it alter
			// later getBounds results.
			return getBounds();
		}
	}
	
	private boolean allNearZero(float[] array)
	{
		// Returns true for an empty array; any entry of magnitude 0.001 or more makes it false.
		for (int i = 0; i < array.length; i++)
		{
			float num = array[i];
			if ((!(MathHelper.abs(num) < 0.001d)))
			{
				return false;
			}
		}
		return true;
	}
}
