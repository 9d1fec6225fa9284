/*
 * Drawing element for a line through a list of points in one color, built either from a flat
 * coordinate array or from points. accept sends it to the visitor's visitPolygon.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;

import java.util.LinkedList;
import java.util.List;

public class Polyline extends Element2 {

	// points
	private List<Point2> points = new LinkedList<Point2>();
	private Color2 color;
	
	public Polyline(float[] coords, Color2 color) {
		// Coordinates are read as x,y pairs; an odd count drops the last value, so 5 numbers give
		// 2 points.
		int n = coords.length / 2;
		for (int i = 0; i < n; i++) {
			points.add(new Point2(coords[i * 2], coords[i * 2 + 1]));
		}
		
		this.color = color;
	}
	
	public Polyline(Point2[] points, Color2 color) {
		for (int i = 0; i < points.length; i++) {
			// Adds the given point objects themselves, so later changes to them show up in this
			// polyline.
			this.points.add(points[i]);
		}
		
		this.color = color;
	}

	/**
	 * Returns the internal list, so callers can edit the points directly.
	 */
	public List<Point2> getPoints() {
		return points;
	}

	public Color2 getColor() {
		return color;
	}

	@Override
	public void accept(AnnotationVisitor visitor) {
		visitor.visitPolygon(this);
	}

	@Override
	public Element2 transform(ReflectedType matrix) {
		return this;
	}
	
}
