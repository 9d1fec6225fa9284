/*
 * Builds up glyph outline points from relative moves. Each move is scaled, converted to twips and
 * added to a running position, so every stored point carries both its delta and its absolute
 * coordinates.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.core.engine.impl.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.engine.impl.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.engine.impl.system.collections.Generic.List;

class ContourList implements IGenericEnumerable<ContourPoint> {
	private final float scale;
	private final List<ContourPoint> points = new List<ContourPoint>();
	private int currentX;
	private int currentY;

	public ContourList() {
		this(1.0f);
	}

	public ContourList(float scale) {
		this.scale = scale;
	}

	/**
	 * Any index out of range returns null, including every index on an empty list. getLastPoint
	 * relies on this.
	 */
	public ContourPoint getPoint(int index) {
		if ((index >= 0) && (index < points.size())) {
			return points.get_Item(index);
		}
		return null;
	}

	public void addPoint(int x, int y, boolean isOnCurve, boolean isEndOfContour) {
		// With scale 0.5, a move of 100 becomes 50 before the conversion to twips.
		int dx = UnitConverter.pointsToTwips((float) x * scale);
		int dy = UnitConverter.pointsToTwips((float) y * scale);
		currentX += dx;
		currentY += dy;

		ContourPoint contourPoint = new ContourPoint(dx, dy, currentX, currentY, isOnCurve, isEndOfContour);
		// When two contour ends come in a row, the second is dropped. The running position has
		// still moved by its delta.
		ContourPoint last = getLastPoint();
		if ((last != null) && last.isContourEnd() && contourPoint.isContourEnd()) {
			return;
		}

		points.addItem(contourPoint);

	}

	public int getPointCount() {
		return points.size();
	}

	private ContourPoint getLastPoint() {
		return getPoint(points.size() - 1);
	}

	final void setCurrentX(int value) {
		currentX = value;
	}

	final void setCurrentY(int value) {
		currentY = value;
	}

	final float getScale() {
		return scale;
	}

	@Override
	public IGenericEnumerator<ContourPoint> iterator() {
		return points.iterator();
	}
}
