/*
 * A mutable 2D point that can be shifted, mapped through an affine matrix, copied, and linked to
 * an owning ElementCollection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class LineElement implements Element2 {

	LineElement(double x, double y) {
		this.x = x;
		this.y = y;
	}

	private double x;

	public double getX() {
		return this.x;
	}

	void setX(double value) {
		this.x = value;
	}

	private double y;

	public double getY() {
		return this.y;
	}

	void setY(double value) {
		this.y = value;
	}

	private ElementCollection anchor;

	ElementCollection getAnchor() {
		return this.anchor;
	}

	void setAnchor(ElementCollection value) {
		this.anchor = value;
	}

	@Override
	public Element2 copy() {
		// Only the coordinates are copied, so the copy has no anchor; clone behaves the same way.
		return new LineElement(this.x, this.y);
	}

	@Override
	public void translate(double dx, double dy) {
		this.x += dx;
		this.y += dy;
	}

	@Override
	public void transform(AffineMatrix2 transformationMatrix) {
		// The single-element arrays act as out-parameters. Both fields are read before either one
		// is overwritten, so the matrix sees the original pair.
		double[] resultx = {this.x};
		double[] resulty = {this.y};
		transformationMatrix.transform(this.x, this.y, resultx, resulty);
		this.x = resultx[0];
		this.y = resulty[0];
	}

	@Override
	public Object clone() {
		return new LineElement(this.x, this.y);
	}
}
