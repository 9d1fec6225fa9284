/*
 * Plays the recorded start and end decorations of a stroke around the path it is fed. As a
 * PathSink it records only the first point and the latest end point. On a straight segment it
 * fills the shared cachedPath in StrokeContext if that is still null. paint replays the start
 * decoration once, on its first call, and the end decoration whenever the final segment is
 * painted.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing;

import com.belvovio.signature.internal.c.a.s.internal.paint.PaintTarget;
import com.belvovio.signature.internal.c.a.s.internal.paint.PaintablePath;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.renderers.RendererFactory;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

class LineStrokeHandler implements PathSink, PaintablePath
{

	private final StrokeContext owner;

	/**
	 * True until the first paint, so the start decoration is considered only once.
	 */
	private boolean firstCall;

	private float lastX;

	private float lastY;

	private float firstX;

	private float firstY;

	LineStrokeHandler(StrokeContext owner)
	{
		this.firstCall = true;
		this.owner = owner;
	}

	//
	// PathSink interface
	//

	@Override
	public void moveTo(float x, float y)
	{
		lastX = firstX = x;
		lastY = firstY = y;
	}

	@Override
	public void lineTo3(float x, float y)
	{
		// cachedPath is shared with SegmentStrokeHandler, so only the first direction computed for
		// the stroke builds it.
		if (owner.cachedPath == null)
		{
			float[] computeLineDirection = owner.buffer.computeLineDirection(lastX, lastY, x, y);
			BoundingBox p = owner.pathStyle.getOffsetAt(computeLineDirection[0], computeLineDirection[1]);
			owner.cachedPath = p.toCurveSegment(lastX, lastY, computeLineDirection[0], computeLineDirection[1]);

		}
		lastX = x;
		lastY = y;
	}

	@Override
	public void quadTo3(float x1, float y1, float x2, float y2)
	{
		// Curves only move the tracked end point; here cachedPath is built from straight segments
		// alone.
		lastX = x2;
		lastY = y2;
	}

	@Override
	public void curveTo3(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		lastX = x3;
		lastY = y3;
	}

	@Override
	public void closePath3()
	{
		return;
	}

	@Override
	public void finish()
	{
		return;
	}

	//
	// PaintablePath interface
	//

	@Override
	public void paint(PaintTarget output, boolean lastSegment)
	{
		if (firstCall)
		{
			if (hasStartDecoration())
			{
				applyStartDecoration();
			}
			firstCall = false;
		}
		if (lastSegment && hasEndDecoration())
		{
			applyEndDecoration();
		}
	}

	//
	// internal methods
	//

	private boolean hasStartDecoration()
	{
		// A set bit in the upper nibble of the start cap forces the decoration, so 0x11 passes and
		// 0x01 does not. Otherwise the start stroke must begin exactly at the first point,
		// compared with float equality.
		if ((owner.lineCap & 0xF0) != 0)
		{
			return true;
		}
		if (owner.startStroke != null && owner.startStroke.startPoint.getX() == firstX && owner.startStroke.startPoint.getY() == firstY)
		{
			return true;
		}
		return false;
	}

	private boolean hasEndDecoration()
	{
		if ((owner.lineJoin & 0xF0) != 0)
		{
			return true;
		}
		if (owner.endStroke != null && owner.endStroke.startPoint.getX() == lastX && owner.endStroke.startPoint.getY() == lastY)
		{
			return true;
		}
		return false;
	}

	private void applyStartDecoration()
	{
		// The renderer is created with true here and with false for the end decoration, which
		// replays its records reversed through the center listener.
		Renderer render = RendererFactory.createRenderer(owner.context, owner.closed, true);
		if (render != null && owner.startStroke != null)
		{
			render.playRecords(owner.startListener, owner.startStroke, owner.cachedPath);
		}
	}

	private void applyEndDecoration()
	{
		Renderer render = RendererFactory.createRenderer(owner.context, owner.closed, false);
		if (render != null && owner.endStroke != null)
		{
			render.playRecordsReversed(owner.centerListener, owner.endStroke, owner.cachedPath);
		}
	}
}
