/*
 * Holds four corner points as a quadrilateral, with a getter and a setter for each corner;
 * QuadShape wraps one together with a color for drawing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

public class Quad {

	private Point2 point1;
	
	private Point2 point2;
	
	private Point2 point3;
	
	private Point2 point4;
	
	/**
	 * Keeps the passed point references, so later changes to those points show up in the quad.
	 */
	public Quad(Point2 point1, Point2 point2, Point2 point3, Point2 point4) {
		this.point1 = new Point2();
		this.point2 = new Point2();
		this.point3 = new Point2();
		this.point4 = new Point2();
		this.point1 = point1;
		this.point2 = point2;
		this.point3 = point3;
		this.point4 = point4;
	}
	
	public Point2 getPoint2() {
		return point2;
	}
	public void setPoint2(Point2 point2) {
		this.point2 = point2;
	}
	public Point2 getPoint3() {
		return point3;
	}
	public void setPoint3(Point2 point3) {
		this.point3 = point3;
	}
	public Point2 getPoint4() {
		return point4;
	}
	public void setPoint4(Point2 point4) {
		this.point4 = point4;
	}
	public Point2 getPoint1() {
		return point1;
	}
	public void setPoint1(Point2 point1) {
		this.point1 = point1;
	}
	
}
