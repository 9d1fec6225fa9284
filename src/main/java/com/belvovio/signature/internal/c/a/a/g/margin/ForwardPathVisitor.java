/*
 * Finds the start direction of the first drawing segment in a path item list and turns it into
 * MarginData for the given alignment. Each item dispatches back into this sink, which updates the
 * startPoint and endPoint fields. computeMargin resets both fields on every call, so an instance
 * can be reused, but only for one walk at a time.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;

import java.util.Iterator;

public class ForwardPathVisitor implements PathSink {
	private PathAlignment path;
	private PointF2 startPoint;
	private PointF2 endPoint;
	private DeltaCalculator calculator;

	public ForwardPathVisitor(PathAlignment path) {
		this.path = path;
		this.calculator = new DeltaCalculator();
	}

	public MarginData computeMargin(PathItemList list) {
		this.startPoint = new PointF2(0F, 0F);
		// endPoint doubles as the found flag tested after each dispatch.
		this.endPoint = null;

		Iterator<PathItem> iterator = list.iterate();
		while (iterator.hasNext()) {
			iterator.next().dispatch(this);
			// Stops at the first line, quad or curve, so later moves cannot overwrite startPoint.
			if (endPoint != null)
				break;
		}

		if (this.endPoint == null) {
			// Null when the list is empty or holds no line, quad or curve.
			return null;
		} else {
			return MarginData.create(path, startPoint, endPoint);
		}
	}

	@Override
	public void moveTo(float x, float y) {
		// With several moves before a segment, the last one wins; a segment with no move before it
		// starts at (0,0).
		startPoint.setX(x);
		startPoint.setY(y);
	}

	@Override
	public void lineTo(float x, float y) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x, y);
		// endPoint stores the start tangent as a direction, not a position; the end tangent in
		// deltas[2..3] is dropped.
		this.endPoint = new PointF2(deltas[0], deltas[1]);
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x1, y1, x2, y2);
		this.endPoint = new PointF2(deltas[0], deltas[1]);
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x1, y1, x2, y2, x3, y3);
		this.endPoint = new PointF2(deltas[0], deltas[1]);
	}

	@Override
	public void closePath() {
	}

	@Override
	public void endPath() {
	}

}
