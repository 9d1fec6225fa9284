/*
 * Abstract drawable geometry that holds x values, y values and GradientStop points. transform maps
 * each point through a PointTransform and stores the new point back in the same stop. copy builds
 * on super.copy and gives the copy its own cloned arrays and copied stops, so transforming one
 * object never moves the points of the other.
 */
package com.belvovio.signature.internal.document.layout.internal;

public abstract class ShapeGeometry extends FontFamilyValue {
	private float[] yValues;
	private float[] xValues;
	private GradientStop[] points;

	protected ShapeGeometry(int type) {
		super(type);
	}

	public final GradientStop[] getPoints() {
		return points;
	}

	public final void setPoints(GradientStop[] value) {
		points = value;
	}

	public final float[] getXValues() {
		return xValues;
	}

	public final void setXValues(float[] value) {
		xValues = value;
	}

	public final float[] getYValues() {
		return yValues;
	}

	public final void setYValues(float[] value) {
		yValues = value;
	}

	@Override
	public void transform(final PointTransform transform) throws Exception {
		// A null points array is skipped; the x and y arrays are left unchanged.
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				points[i].setPoint(transform.transform(points[i].getPoint()));
			}
		}
	}

	@Override
	public Drawable copy() {
		// Without the clones below, the copy would share arrays and stop objects with this
		// instance.
		final ShapeGeometry result = (ShapeGeometry) super.copy();
		if (yValues != null) {
			result.yValues = yValues.clone();
		}
		if (xValues != null) {
			result.xValues = xValues.clone();
		}
		if (points != null) {
			result.points = new GradientStop[points.length];
			for (int i = 0; i < points.length; i++) {
				result.points[i] = points[i].copy();
			}
		}
		return result;
	}
}
