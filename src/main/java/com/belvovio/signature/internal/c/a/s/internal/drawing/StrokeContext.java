/*
 * Holds the state shared by the line and segment stroke handlers of one stroke. This includes the
 * pen's start and end caps, the start and end stroke outlines, the three listeners, one
 * TangentCalculator, and a contour adjusted from the style and path. Everything is fixed at
 * construction except cachedPath. cachedPath stays null until the first handler segment builds it,
 * and both handlers then reuse it.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing;

import com.belvovio.signature.internal.geometry.contour.Contour;
import com.belvovio.signature.internal.geometry.contour.ContourFactory;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.segments.LineSegment2;
import com.belvovio.signature.internal.drawing.shapes.GraphicsState;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.TangentCalculator;

/**
 * Context information from rendering a stroke.
 * 
 */
public class StrokeContext
{

	final GraphicsState context;

	final boolean closed;

	final int lineCap;

	final int lineJoin;

	final Margin2 startStroke;

	final Margin2 endStroke;

	final PathSink startListener;

	final PathSink centerListener;

	final PathSink endListener;

	final TangentCalculator buffer;

	final Contour pathStyle;

	LineSegment2.Segment cachedPath = null;

	public StrokeContext(GraphicsState context, GraphicsPath2 path, boolean closed, Margin2 startStroke, Margin2 endStroke, PathSink startListener, PathSink centerListener, PathSink endListener)
	{

		// store values
		this.context = context;
		this.closed = closed;
		Pen2 pen = context.getStyle().getPen();
		// lineCap and lineJoin hold the pen's start and end caps; the handlers test their upper
		// nibble and compare them with 16.
		this.lineCap = pen.getStartCap();
		this.lineJoin = pen.getEndCap();
		this.startStroke = startStroke;
		this.endStroke = endStroke;

		this.startListener = startListener;
		this.centerListener = centerListener;
		this.endListener = endListener;
		// This one calculator serves both handlers for the whole stroke.
		this.buffer = new TangentCalculator();
		this.pathStyle = ContourFactory.createAdjustedContour(context.getStyle(), path);
	}
}
