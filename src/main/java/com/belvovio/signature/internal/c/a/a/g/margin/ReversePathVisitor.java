/*
 * Runs the same first-segment search as the forward visitor, but over the list returned by
 * reverse(). Each vector found is negated before it becomes the MarginData direction. The
 * startPoint and endPoint fields are reset on each computeMargin call, and they are shared by the
 * callbacks that items dispatch into.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;

import java.util.Iterator;

public class ReversePathVisitor implements PathSink {
	private PathAlignment path;
	private PointF2 startPoint;
	private PointF2 endPoint;
	private DeltaCalculator calculator;

	public ReversePathVisitor(PathAlignment path) {
		this.path = path;
		this.calculator = new DeltaCalculator();
	}

	public MarginData computeMargin(PathItemList list) {
		this.startPoint = new PointF2(0F, 0F);
		// A null endPoint marks that no segment has been seen yet.
		this.endPoint = null;

		Iterator<PathItem> iterator = list.reverse().iterate();
		while (iterator.hasNext()) {
			iterator.next().dispatch(this);
			// Stops at the first line, quad or curve met in reversed order.
			if (endPoint != null)
				break;
		}

		if (this.endPoint == null) {
			// Null when the reversed list holds no drawing segment.
			return null;
		} else {
			return MarginData.create(path, startPoint, endPoint);
		}
	}

	@Override
	public void moveTo(float x, float y) {
		startPoint.setX(x);
		startPoint.setY(y);
	}

	// the path is walked backwards, so the direction is negated
	@Override
	public void lineTo(float x, float y) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x, y);
		// Example: a line from (0,0) to (3,4) yields (-3,-4).
		this.endPoint = new PointF2(-deltas[0], -deltas[1]);
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x1, y1, x2, y2);
		this.endPoint = new PointF2(-deltas[0], -deltas[1]);
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		float[] deltas = this.calculator.computeDeltas(this.startPoint.getX(), this.startPoint.getY(), x1, y1, x2, y2, x3, y3);
		this.endPoint = new PointF2(-deltas[0], -deltas[1]);
	}

	@Override
	public void closePath() {
	}

	@Override
	public void endPath() {
	}

}
