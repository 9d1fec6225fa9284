/*
 * Turns a ContourList into a StyledPath of closed figures, with every y negated. On-curve points
 * become line segments. An off-curve point becomes a quadratic Bezier ending at the following
 * point, and an on-curve midpoint is inserted when two off-curve points meet. The first point of a
 * contour is held in pendingPoint and returned at the contour's end.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

public class OutlineBuilder {

	private static final int UNITS_PER_EM = 1024;
	private final ContourList contours;
	private ContourPoint pendingPoint;
	private short xMin;
	private short yMin;
	private short xMax;
	private short yMax;

	public final short getXMin() {
		return xMin;
	}

	public final void setXMin(short value) {
		xMin = value;
	}

	public final short getYMin() {
		return yMin;
	}

	public final void setYMin(short value) {
		yMin = value;
	}

	public final short getXMax() {
		return xMax;
	}

	public final void setXMax(short value) {
		xMax = value;
	}

	public final short getYMax() {
		return yMax;
	}

	public final void setYMax(short value) {
		yMax = value;
	}

	public OutlineBuilder(int unitsPerEm) {
		// Rescales font units to a 1024-unit em. For example, 2048 units per em gives a scale of
		// 0.5.
		this.contours = new ContourList(1024F / ((float) unitsPerEm));
	}

	public ContourList getContours() {
		return this.contours;
	}

	@SuppressWarnings("Duplicates")
	public StyledPath buildPath() {
		StyledPath path = new StyledPath();
		PathFigure figure = new PathFigure();

		// Requires at least one point. On an empty list getPoint(0) returns null, and the next
		// call throws.
		pendingPoint = contours.getPoint(0);
		pendingPoint.setContourEnd(true);
		ContourPoint cur = pendingPoint;
		figure.addSegments(new PolyLineSegment(new float[]{pendingPoint.getX(), -pendingPoint.getY()}));
		// The loop runs to getPointCount() inclusive. At that index getPoint returns null, and
		// swapPendingPoint(null) returns the held point without replacing it.
		for (int i = 1; i <= contours.getPointCount(); i++) {
			ContourPoint next = (i < contours.getPointCount()) && (!cur.isContourEnd())
					? contours.getPoint(i)
					: swapPendingPoint(contours.getPoint(i));
			if (next.isOnCurve() || next.isVirtual()) {
				figure.addSegments(new PolyLineSegment(new float[]{next.getX(), -next.getY()}));
			} else  {
				ContourPoint nextOnCurve = (i + 1) < contours.getPointCount() && !next.isContourEnd()
						? contours.getPoint(i+1)
						: swapPendingPoint(contours.getPoint(i+1));
				if (nextOnCurve.isOnCurve()) {
					figure.addSegments(new BezierData(new FloatPoint(cur.getX(), -cur.getY()),
							new FloatPoint(next.getX(), -next.getY()),
							new FloatPoint(nextOnCurve.getX(), -nextOnCurve.getY())));
					cur = next;
					next = nextOnCurve;
					i++;
				} else {
					// two off-curve points in a row: insert the implied on-curve midpoint
					int newX = IndexUtils.round((nextOnCurve.getX() - next.getX()) / 2f);
					int newY = IndexUtils.round((nextOnCurve.getY() - next.getY()) / 2f);
					ContourPoint ctrlPt = new ContourPoint(newX, newY, next.getX() + newX, next.getY() + newY, true, false);
					figure.addSegments(new BezierData(new FloatPoint(cur.getX(), -cur.getY()),
							new FloatPoint(next.getX(), -next.getY()),
							new FloatPoint(ctrlPt.getX(), -ctrlPt.getY())));
					cur = next;
					next = ctrlPt;
				}
			}
			// A contour end closes the current figure and starts a new one, and next is reloaded
			// from index i.
			if (cur.isContourEnd()) {
				figure = flushContour(figure, path);
				if (i < contours.getPointCount()) {
					next = contours.getPoint(i);

				}

			}
			cur = next;
		}
		if (pendingPoint != null) {
			figure.addSegments(new PolyLineSegment(new float[] {pendingPoint.getX(), -pendingPoint.getY()}));
		}
		flushContour(figure, path);
		return path;
	}

	/**
	 * Callers must go on with the returned figure, because the one passed in now belongs to the
	 * path.
	 */
	private static PathFigure flushContour(PathFigure figure, StyledPath path) {
		figure.setClosed(true);
		path.addFigure(figure);
		return new PathFigure();
	}

	/**
	 * Returns the held point. A non-null replacement is held instead and flagged as a contour end,
	 * so reaching it triggers the next swap.
	 */
	private ContourPoint swapPendingPoint(ContourPoint replacement) {
		ContourPoint p = pendingPoint;
		if (replacement != null) {
			pendingPoint = replacement;
			pendingPoint.setContourEnd(true);
		}
		return p;
	}

}
