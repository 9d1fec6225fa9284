package com.belvovio.signature.internal.stroke;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Represents the arguments passed to an outliner.
 */
public class StrokeParameters {

	/**
	 * Gets or sets the shape being outlined.
	 */
	private Shape shape;

	/**
	 * Gets or sets the pen being used for the outline.
	 */
	private PenSettings pen;

	/**
	 * Gets or sets the transform to applied to points in the resulting outline.
	 */
	private AffineTransform transform;

	/**
	 * Gets or sets a flag that is passed on to the pen decoration.
	 */
	private boolean strokeClosed;

	/**
	 * Initializes a new instance of the class.
	 */
	public StrokeParameters() {
	}

	/**
	 * Initializes a new instance of the class.
	 * A shallow copy is created from the specified instance.
	 * @param clone The source object.
	 */
	public StrokeParameters(StrokeParameters clone) {
		// Shape, pen and transform are shared with the source, so changes to the pen's settings
		// through either instance affect both.
		this.shape = clone.shape;
		this.pen = clone.pen;
		this.transform = clone.transform;
		this.strokeClosed = clone.strokeClosed;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public PenSettings getPen() {
		return pen;
	}

	public void setPen(PenSettings pen) {
		this.pen = pen;
	}

	public AffineTransform getTransform() {
		return transform;
	}

	/**
	 * This must be non-null before a StrokeOutliner is built. Its determinant sets the flattening
	 * tolerance, and the sinks apply it to every output point.
	 */
	public void setTransform(AffineTransform transform) {
		this.transform = transform;
	}

	public boolean isStrokeClosed() {
		return strokeClosed;
	}

	public void setStrokeClosed(boolean strokeClosed) {
		this.strokeClosed = strokeClosed;
	}
}
