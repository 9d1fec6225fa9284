/*
 * Drawing element that pairs a Quad with a color and sends itself to a visitor's visitShape. The
 * constructors accept a ready quad, an array of corner points, or nothing, in which case all four
 * corners sit at the origin in black.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;

public class QuadShape extends Element2 {
	
	private Quad quad;
	/**
	 * Every constructor replaces this BLACK default with its color argument, so passing null
	 * leaves the color null.
	 */
	private Color2 color = Color2.BLACK;

	public QuadShape(Quad quad, Color2 color) {
		this.quad = quad;
		this.color = color;
	}
	
	public QuadShape(Point2[] points, Color2 color) {
		// Uses the first four points; extra points are ignored, and fewer than four throws
		// ArrayIndexOutOfBoundsException.
		this(new Quad(points[0], points[1], points[2], points[3]), color);
	}

	public QuadShape() {
		this(new Point2[]{new Point2(), new Point2(), new Point2(), new Point2()}, Color2.BLACK);
	}

	public Quad getQuad() {
		return quad;
	}
	
	public void setQuad(Quad quad) {
		this.quad = quad;
	}
	
	public Color2 getColor() {
		return color;
	}

	public void setColor(Color2 color) {
		this.color = color;
	}

	@Override
	public void accept(AnnotationVisitor visitor) {
		visitor.visitShape(this);
	}

	/**
	 * Returns this same instance with its quad and color as they were.
	 */
	@Override
	public Element2 transform(ReflectedType matrix) {
		return this;
		
	}

}
