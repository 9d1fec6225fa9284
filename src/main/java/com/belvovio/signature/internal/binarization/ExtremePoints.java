/*
 * Keeps the topmost (smallest y), bottommost, leftmost and rightmost points of a point set and
 * turns them into an inclusive bounding rectangle. Each constructor seeds all four extremes from
 * one point and then scans the rest with updateExtremes. merge folds another instance's four
 * extremes in the same way. Comparisons are strict, so on a tie the point seen first is kept.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

public class ExtremePoints {

	public Rect2 getBounds() {
		// The last two arguments count both edges: left x 3 and right x 7 give 7 - 3 + 1 = 5, and
		// a single point gives a 1 by 1 rectangle.
		return new Rect2(left.getX(), top.getY(), right.getX()-left.getX()+1,bottom.getY()-top.getY()+1);
	}

	public void merge(ExtremePoints ep) {
		List<IntPoint> points = new ArrayList<IntPoint>();

		points.add(ep.top);
		points.add(ep.bottom);
		points.add(ep.left);
		points.add(ep.right);

		updateExtremes(points);
	}

	/**
	 * The fields take ep's point objects themselves, so both instances refer to the same IntPoint
	 * objects until an update replaces one. The merge that follows finds nothing strictly beyond
	 * them.
	 */
	public ExtremePoints(ExtremePoints ep) {
		top = ep.top;
		bottom = ep.bottom;
		left = ep.left;
		right = ep.right;
		merge(ep);

	}

	public void updateExtremes(List<IntPoint> points) {
		for (int i = 0; i < points.size(); ++i) {
			IntPoint p = points.get(i).copy();

			if (p.getY() < top.getY()) {
				top = p;
			}
			if (bottom.getY() < p.getY()) {
				bottom = p;
			}

			if (p.getX() < left.getX()) {
				left = p;
			}
			if (right.getX() < p.getX()) {
				right = p;
			}
		}
	}

	public void updateExtremes(IntPoint[] points) {
		for (int i = 0; i < points.length; ++i) {
			IntPoint p = points[i].copy();

			if (p.getY() < top.getY()) {
				top = p;
			}
			if (bottom.getY() < p.getY()) {
				bottom = p;
			}

			if (p.getX() < left.getX()) {
				left = p;
			}
			if (right.getX() < p.getX()) {
				right = p;
			}
		}
	}

	/**
	 * Unlike updateExtremes, an extreme that p exceeds keeps its object and has p's coordinates
	 * written into it with copyTo, so any holder of that IntPoint sees the change.
	 */
	public void clampPoint(IntPoint p) {

		if (p.getY() < top.getY()) {
			p.copyTo(top);
		}
		if (bottom.getY() < p.getY()) {
			p.copyTo(bottom);
		}

		if (p.getX() < left.getX()) {
			p.copyTo(left);
		}
		if (right.getX() < p.getX()) {
			p.copyTo(right);
		}
	}

	/**
	 * Field initializers run before this body even though the fields are declared below, so top,
	 * bottom, left and right already hold objects for copyTo to write into.
	 */
	public ExtremePoints(IntPoint[] points) {
		if (points.length < 1) {
			throw new ArgumentException2("Array must contain at least one point.");
		}

		points[0].copyTo(top);
		points[0].copyTo(bottom);
		points[0].copyTo(left);
		points[0].copyTo(right);

		updateExtremes(points);
	}

	public IntPoint top	= new IntPoint();
	public IntPoint bottom	= new IntPoint();
	public IntPoint left	= new IntPoint();
	public IntPoint right	= new IntPoint();

	public ExtremePoints(List<IntPoint> points) {
		if (points.size() < 1) {
			throw new ArgumentException2("List must contain at least one point.");
		}

		points.get(0).copyTo(top);
		points.get(0).copyTo(bottom);
		points.get(0).copyTo(left);
		points.get(0).copyTo(right);

		updateExtremes(points);
	}

	public ExtremePoints(Quadrilateral quad) {
		IntPoint[] points = {quad.first, quad.second, quad.third, quad.fourth};

		points[0].copyTo(top);
		points[0].copyTo(bottom);
		points[0].copyTo(left);
		points[0].copyTo(right);

		updateExtremes(points);
	}

	public ExtremePoints(IntPoint point) {
		point.copyTo(top);
		point.copyTo(bottom);
		point.copyTo(left);
		point.copyTo(right);
	}
}
