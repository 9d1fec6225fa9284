package com.belvovio.signature.internal.c.a.s.internal.drawing;

import com.belvovio.signature.internal.geometry.contour.Contour;
import com.belvovio.signature.internal.geometry.contour.ContourFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.paint.PaintTarget;
import com.belvovio.signature.internal.c.a.s.internal.paint.PaintablePath;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path2.Shape2;
import com.belvovio.signature.internal.drawing.shapes.GraphicsState;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.ExtentFinder;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.MarginFinder;

/**
 * Forwards every path event and paint call to lineHandler, then curveHandler. Both fill the shared
 * cachedPath, and the first to find it null wins, so for a leading line lineHandler's segment is
 * the one kept.
 */
public class StrokeDispatcher implements PathSink, PaintablePath
{

	/**
	 * Handler that plays the start and end decorations of the path.
	 */
	private final LineStrokeHandler lineHandler;

	/**
	 * Handler that draws the caps of each segment.
	 */
	private final SegmentStrokeHandler curveHandler;

	/**
	 * Constructs a new dispatcher.
	 * 
	 * @param context
	 *            GraphicsState
	 * @param origPath
	 *            the original path as set by the drawing method
	 * @param closed
	 *            true if the stroke is closed
	 * @param linePath
	 *            the line that will be used for rendering
	 * @param startListener
	 *            the start stroke listener
	 * @param centerListener
	 *            the center stroke listener
	 * @param endListener
	 *            the end stroke listener
	 */
	public StrokeDispatcher(GraphicsState context, GraphicsPath2 origPath, boolean closed, Shape2 linePath, PathSink startListener, PathSink centerListener, PathSink endListener)
	{

		Path2 originalPath = linePath.getPath();
		// A line path with at most one element is rebuilt from origPath so the finders below have
		// a path to measure.
		if (originalPath.count() <= 1)
		{
			originalPath = PathBuilder.build(origPath);
		}
		// Both strokes are computed before the context because StrokeContext stores them as final
		// fields.
		Margin2 startStroke = createStartStroke(context, origPath, linePath, originalPath);
		Margin2 endStroke = createEndStroke(context, origPath, linePath, originalPath);
		// One context is shared by both handlers, so cachedPath and the tangent buffer are common
		// to them.
		StrokeContext owner = new StrokeContext(context, origPath, closed, startStroke, endStroke, startListener, centerListener, endListener);
		this.lineHandler = new LineStrokeHandler(owner);
		this.curveHandler = new SegmentStrokeHandler(owner);
	}

	/**
	 * Creates the start stroke information.
	 * 
	 * @param context
	 *            GraphicsState
	 * @param rawPath
	 *            original path as passed to the graphics method
	 * @param linePath
	 *            stroke decorating contour
	 * @param origPath
	 *            the original path
	 * @return the start stroke decoration
	 */
	private Margin2 createStartStroke(GraphicsState context, GraphicsPath2 rawPath, Shape2 linePath, Path2 origPath)
	{

		Contour c = ContourFactory.createOutlineContour(context.getStyle(), rawPath);
		// Explicit endpoints on linePath take priority over searching the path for the extent.
		if (linePath.getEndPoint() != null)
		{
			return Margin2.create(c, linePath.getStartPoint(), linePath.getEndPoint());
		}
		else
		{
			return (new ExtentFinder(c)).findExtent(origPath);
		}
	}

	/**
	 * Creates the end stroke information.
	 * 
	 * @param context
	 *            GraphicsState
	 * @param rawPath
	 *            original path as passed to the graphics method
	 * @param linePath
	 *            stroke decorating contour
	 * @param origPath
	 *            original path
	 * @return the end stroke decoration
	 */
	private Margin2 createEndStroke(GraphicsState context, GraphicsPath2 rawPath, Shape2 linePath, Path2 origPath)
	{

		Contour c = ContourFactory.createInvertedContour(context.getStyle(), rawPath);
		// The test is on control point 2, but both control points are passed on.
		if (linePath.getControlPoint2() != null)
		{
			return Margin2.create(c, linePath.getControlPoint1(), linePath.getControlPoint2());
		}
		else
		{
			return (new MarginFinder(c)).findMargin(origPath);
		}
	}

	/**
	 * @see PathSink#moveTo(float, float)
	 */
	@Override
	public void moveTo(float x, float y)
	{
		lineHandler.moveTo(x, y);
		curveHandler.moveTo(x, y);
	}

	/**
	 * @see PathSink#lineTo3(float, float)
	 */
	@Override
	public void lineTo3(float x, float y)
	{
		lineHandler.lineTo3(x, y);
		curveHandler.lineTo3(x, y);
	}

	/**
	 * @see PathSink#quadTo3(float, float, float, float)
	 */
	@Override
	public void quadTo3(float x1, float y1, float x2, float y2)
	{
		lineHandler.quadTo3(x1, y1, x2, y2);
		curveHandler.quadTo3(x1, y1, x2, y2);
	}

	/**
	 * @see PathSink#curveTo3(float, float, float, float, float, float)
	 */
	@Override
	public void curveTo3(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		lineHandler.curveTo3(x1, y1, x2, y2, x3, y3);
		curveHandler.curveTo3(x1, y1, x2, y2, x3, y3);
	}

	/**
	 * @see PathSink#closePath3()
	 */
	@Override
	public void closePath3()
	{
		lineHandler.closePath3();
		curveHandler.closePath3();
	}

	/**
	 * @see PathSink#finish()
	 */
	@Override
	public void finish()
	{
		lineHandler.finish();
		curveHandler.finish();
	}

	/**
	 * @see PaintablePath#paint(PaintTarget, boolean)
	 */
	@Override
	public void paint(PaintTarget output, boolean lastSegment)
	{
		// Decorations for a segment are played before its caps.
		lineHandler.paint(output, lastSegment);
		curveHandler.paint(output, lastSegment);
	}
}
