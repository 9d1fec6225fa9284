/*
 * Draws a cap for each segment of a stroke with a PathPainter made from the pen and the adjusted
 * contour. Each line, quad or curve call computes the segment's start and end directions with the
 * shared TangentCalculator and fills the shared cachedPath once. It keeps the first start outline
 * and replaces the end outline. Every paint call then draws the caps and clears both outlines, so
 * a segment must be fed before each paint for anything to be drawn. The first start cap and the
 * final end cap are drawn only when isCapVisible allows; caps in between are always attempted.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing;

import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.paint.PaintTarget;
import com.belvovio.signature.internal.c.a.s.internal.paint.PaintablePath;
import com.belvovio.signature.internal.c.a.s.internal.painters.PainterFactory;
import com.belvovio.signature.internal.c.a.s.internal.pathdraw.PathPainter;
import com.belvovio.signature.internal.c.a.s.internal.segments.GeometryUtil;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;

class SegmentStrokeHandler implements PathSink, PaintablePath
{

	private final StrokeContext context;

	private final float halfWidth;

	private final int cap;

	private final PathPainter strokeWriter;

	private float startX;

	private float startY;

	private float lastX;

	private float lastY;

	private Margin2 startSegment;

	private Margin2 endSegment;

	private boolean firstCall = true;

	SegmentStrokeHandler(StrokeContext context)
	{
		this.context = context;
		Pen2 pen = context.context.getStyle().getPen();
		// halfWidth is the threshold isCapVisible uses, so a pen width of 4 gives 2. cap holds the
		// pen's dash style, and a value of 0 suppresses caps unless the cap value is exactly 16.
		this.halfWidth = pen.getWidth() / 2.0f;
		this.cap = pen.getDashStyle();
		this.strokeWriter = PainterFactory.createPainter(pen, context.pathStyle);
	}

	//
	// PathSink interface
	//

	@Override
	public void moveTo(float x, float y)
	{
		lastX = startX = x;
		lastY = startY = y;
	}

	@Override
	public void lineTo3(float x, float y)
	{
		// Indexes 0 and 1 give the direction at the segment's start, used for cachedPath and the
		// start outline; indexes 2 and 3 give the direction at the end point.
		float[] computeLineDirection = this.context.buffer.computeLineDirection(lastX, lastY, x, y);
		if (context.cachedPath == null)
		{
			BoundingBox p = this.context.pathStyle.getOffsetAt(computeLineDirection[0], computeLineDirection[1]);
			context.cachedPath = p.toCurveSegment(lastX, lastY, computeLineDirection[0], computeLineDirection[1]);
		}

		// Only the first segment after moveTo or a flush builds the start outline, always anchored
		// at startX/startY, which only moveTo sets.
		if (this.startSegment == null)
		{
			this.startSegment = Margin2.create(this.context.pathStyle, startX, startY, computeLineDirection[0], computeLineDirection[1]);
		}

		// Replaced on every segment, so the end outline always belongs to the latest end point.
		this.endSegment = Margin2.create(this.context.pathStyle, x, y, computeLineDirection[2], computeLineDirection[3]);
		lastX = x;
		lastY = y;
	}

	@Override
	public void quadTo3(float x1, float y1, float x2, float y2)
	{
		float[] computeQuadDirection = context.buffer.computeQuadDirection(lastX, lastY, x1, y1, x2, y2);
		if (context.cachedPath == null)
		{
			BoundingBox p = context.pathStyle.getOffsetAt(computeQuadDirection[0], computeQuadDirection[1]);
			context.cachedPath = p.toCurveSegment(lastX, lastY, computeQuadDirection[0], computeQuadDirection[1]);
		}

		if (startSegment == null)
		{
			startSegment = Margin2.create(context.pathStyle, startX, startY, computeQuadDirection[0], computeQuadDirection[1]);
		}

		endSegment = Margin2.create(context.pathStyle, x2, y2, computeQuadDirection[2], computeQuadDirection[3]);
		lastX = x2;
		lastY = y2;
	}

	@Override
	public void curveTo3(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		float[] computeCurveDirection = context.buffer.computeCurveDirection(lastX, lastY, x1, y1, x2, y2, x3, y3);
		if (context.cachedPath == null)
		{
			BoundingBox p = context.pathStyle.getOffsetAt(computeCurveDirection[0], computeCurveDirection[1]);
			context.cachedPath = p.toCurveSegment(lastX, lastY, computeCurveDirection[0], computeCurveDirection[1]);
		}

		if (startSegment == null)
		{
			startSegment = Margin2.create(context.pathStyle, startX, startY, computeCurveDirection[0], computeCurveDirection[1]);
		}

		endSegment = Margin2.create(context.pathStyle, x3, y3, computeCurveDirection[2], computeCurveDirection[3]);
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
		this.flushSegment(output, lastSegment);
	}

	//
	// internal methods
	//

	/**
	 * Draws start and end cap for the current segment.
	 */
	public void flushSegment(PaintTarget output, boolean lastSegment)
	{
		// Only the first paint checks hasStartCap; later paints go straight to drawStartCap, whose
		// own checks still apply.
		if (this.firstCall)
		{
			if (this.hasStartCap())
			{
				drawStartCap(output);
			}
			this.firstCall = false;
		}
		else
		{
			drawStartCap(output);
		}
		// The same holds for the end: only the final segment is checked with hasEndCap.
		if (lastSegment)
		{
			if (this.hasEndCap())
			{
				drawEndCap(output);
			}
		}
		else
		{
			drawEndCap(output);
		}

		// reset segment information
		startSegment = null;
		// Because both outlines are cleared, a repeated paint with no segment in between draws
		// nothing, since the draw methods return on a null outline.
		endSegment = null;
	}

	protected boolean hasStartCap()
	{
		return this.isCapVisible(context.lineCap, context.startStroke, startX, startY);
	}

	protected boolean hasEndCap()
	{
		return this.isCapVisible(context.lineJoin, context.endStroke, lastX, lastY);
	}

	/**
	 * Method for checking whether a stroke should be drawn.
	 */
	private boolean isCapVisible(int lineCap, Margin2 strokeWrite, float defaultX, float defaultY)
	{

		// A closed stroke ignores the cap values and the stroke outlines and depends on the dash
		// style alone.
		if (context.closed)
		{
			return cap != 0;
		}

		// check draw condition
		if ((lineCap & 0xF0) != 0)
		{
			return true;
		}

		// Otherwise a stroke outline counts only if its start point lies at least halfWidth from
		// the given point, as GeometryUtil measures it. For example, a halfWidth of 2 and a
		// distance of 1.5 give false.
		if (strokeWrite != null)
		{
			float minX = strokeWrite.startPoint.getX();
			float minY = strokeWrite.startPoint.getY();
			if (GeometryUtil.distance(minX, minY, defaultX, defaultY) >= halfWidth)
			{
				return true;
			}

		}
		return false;
	}

	/**
	 * Paints a start cap.
	 */
	protected void drawStartCap(PaintTarget output)
	{
		// Nothing is drawn without a painter or an outline, or when the dash style is 0 and the
		// start cap is not 16.
		if (strokeWriter == null || startSegment == null || (cap == 0 && context.lineCap != 16))
		{
			return;
		}

		// A solid stroke on a stroking target is filled directly into it; otherwise the outline
		// goes to the end listener.
		if (!context.context.isDashed() && output.isStroking())
		{
			strokeWriter.fillOutline(output, startSegment, context.cachedPath);
		}
		else
		{
			strokeWriter.fillOutline(context.endListener, startSegment, context.cachedPath);
		}
	}

	/**
	 * Paints an end cap.
	 */
	protected void drawEndCap(PaintTarget output)
	{
		// Works like the start cap, but the end outline is stroked rather than filled, and the end
		// cap value (lineJoin) is the one checked against 16.
		if (strokeWriter == null || endSegment == null || (cap == 0 && context.lineJoin != 16))
		{
			return;
		}

		if (!context.context.isDashed() && output.isStroking())
		{
			strokeWriter.strokeOutline(output, endSegment, context.cachedPath);
		}
		else
		{
			strokeWriter.strokeOutline(context.endListener, endSegment, context.cachedPath);
		}
	}
}
