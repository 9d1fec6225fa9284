/*
 * Holds the margins an alignment gives for a direction vector, together with the origin and that
 * vector. create picks the compound subclass when the alignment reports itself composite. In every
 * other case it returns this base class, whose getChildren throws.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.warp.CompoundPathAlignment;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;

import java.util.List;

public class MarginData {
	public PointF2 origin;
	public MarginRect bounds;
	public PointF2 endPoint;

	protected MarginData(PathAlignment alignment, PointF2 startPoint, PointF2 endPoint) {
		this.origin = startPoint;
		// Bounds depend only on the direction vector, never on the origin.
		this.bounds = alignment.getMargins(endPoint.getX(), endPoint.getY());
		this.endPoint = endPoint;
	}

	public boolean isCompound() {
		return false;
	}

	public List<MarginData> getChildren() {
		// Callers must check isCompound before asking for children.
		throw new UnsupportedOperationException("Not CompoundMarginData does not support CompoundMargins");
	}

	public static MarginData create(PathAlignment item, float startX, float startY, float endX, float endY) {
		return create(item, new PointF2(startX, startY), new PointF2(endX, endY));
	}

	public static MarginData create(PathAlignment item, PointF2 startPoint, PointF2 endPoint) {
		// The cast needs every alignment that reports isComposite to be a CompoundPathAlignment;
		// otherwise it throws ClassCastException.
		return item.isComposite() ? new CompoundMarginData((CompoundPathAlignment) item, startPoint, endPoint)
				: new MarginData(item, startPoint, endPoint);
	}
}
