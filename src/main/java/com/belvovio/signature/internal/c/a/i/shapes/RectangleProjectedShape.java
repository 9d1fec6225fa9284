package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Shape that is based and occupies right rectangle area.<br>
 * Actually it is four-sided flat figure. This means it has four connected
 * points, defined as its vertices.<br>
 * Shape itself is always bounded by a rectangle, which edges, not being
 * translated, always vertical or horizontal.<br>
 * For instance, if we make a rectangle and then perform geometric transforms to
 * it, like rotate, shift, or shear, it will no more satisfy this condition.
 * Therefore it is a projection of some right rectangle.<br>
 * Four points is quite enough to exactly determine any planar quadrilateral -
 * various rectangles, rhombs, parallelograms and squares, and, of course, any
 * transformations of them.
 */
@SerializableAttribute
public abstract class RectangleProjectedShape extends Shape {
	/**
	 * The corners are final and updated in place. Getters return these same instances, so changing
	 * a returned point changes the shape.
	 */
	private final PointF leftTop = new PointF();
	private final PointF rightTop = new PointF();
	private final PointF leftBottom = new PointF();
	private final PointF rightBottom = new PointF();

	/**
	 * Initializes a new instance of the RectangleProjectedShape class.
	 */
	public RectangleProjectedShape() {
	}

	/**
	 * Initializes a new instance of the RectangleProjectedShape class.
	 * 
	 * @param rect
	 *            RectangleF by which shape occupies area.
	 */
	public RectangleProjectedShape(RectangleF rect) {
		// Top edge is at rect top and bottom edge at rect bottom; the top corners share Y, and the
		// left corners share X.
		rect.getLocation().CloneTo(leftTop);
		rightTop.setX(rect.getRight());
		rightTop.setY(rect.getTop());
		rightBottom.setX(rect.getRight());
		rightBottom.setY(rect.getBottom());
		leftBottom.setX(rect.getLeft());
		leftBottom.setY(rect.getBottom());
	}

	/**
	 * Gets top left corner
	 */
	public PointF getLeftTop() {
		return leftTop;
	}

	/**
	 * Gets top right corner
	 */
	public PointF getRightTop() {
		return rightTop;
	}

	/**
	 * Gets bottom left corner
	 */
	public PointF getLeftBottom() {
		return leftBottom;
	}

	/**
	 * Gets bottom right corner
	 */
	public PointF getRightBottom() {
		return rightBottom;
	}

	/**
	 * Gets the center point of the shape.
	 * 
	 * @return PointF
	 */
	@Override
	public PointF getCenter() {
		// The centre is the centroid of all four corners, so it follows any transform applied to
		// them.
		return GeometryUtils.centroid(new PointF[] { leftTop, rightTop, leftBottom, rightBottom });
	}

	/**
	 * Gets RectangleF structure that contains the boundaries of the shape.
	 * 
	 * @return RectangleF
	 */
	@Override
	public RectangleF getBounds() {
		// Axis-aligned box over the corners. After a rotation this is wider than the base
		// rectangle.
		return GeometryUtils.boundingRectangle(new PointF[] { leftTop, rightTop, leftBottom, rightBottom });
	}

	/**
	 * Gets width of the base rectangle. Note for transformed shape.
	 */
	public double getRectangleWidth() {
		// Measured along the top edge, so it survives transforms. For example, a 10x5 rectangle
		// rotated 90 degrees still reports width 10, while its bounds are 5 wide.
		return GeometryUtils.distance(leftTop, rightTop);
	}

	/**
	 * Gets height of the base rectangle. Note for transformed shape.
	 */
	public double getRectangleHeight() {
		return GeometryUtils.distance(leftTop, leftBottom);
	}

	/**
	 * Gets a value indicating whether shape has segments.
	 * 
	 * @return Returns whether shape has segments.
	 */
	@Override
	public boolean hasSegments() {
		// A shape with zero width or zero height has no segments. Only the top and left edges are
		// checked.
		return GeometryUtils.distance(leftTop, rightTop) > 0 && GeometryUtils.distance(leftTop, leftBottom) > 0;
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @return RectangleF structure.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix) {
		return GeometryUtils.transformBounds(new PointF[] { leftTop, rightTop, leftBottom, rightBottom }, matrix);
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @param pen
	 *            Pen used to draw this shape.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix, Pen pen) {
		throw new NotImplementedException();
	}

	/**
	 * Applies the geometric transform to the shape. So, points of shape are
	 * recalculated
	 * 
	 * @param transform
	 *            Transform to apply to shape.
	 */
	@Override
	public void transform(Matrix transform) {
		if (transform == null) {
			throw new ArgumentNullException("transform");
		}

		// Array order must match the write-back indices below. Copying back with CloneTo keeps the
		// final corner objects in place.
		PointF[] array = { leftTop, rightTop, leftBottom, rightBottom };
		transform.transformPoints(array);
		array[0].CloneTo(leftTop);
		array[1].CloneTo(rightTop);
		array[2].CloneTo(leftBottom);
		array[3].CloneTo(rightBottom);
	}

	/**
	 * Determines whether the specified System::Object is equal to the current
	 * System::Object.
	 */
	@Override
	public boolean equals(Object obj) {
		RectangleProjectedShape that = obj instanceof RectangleProjectedShape ? (RectangleProjectedShape) obj : null;
		// Only the four corners are compared. Subclasses add their own fields.
		return (that != null) && (PointF.op_Equality(leftBottom, that.leftBottom))
				&& (PointF.op_Equality(rightBottom, that.rightBottom))
				&& (PointF.op_Equality(leftTop, that.leftTop)) && (PointF.op_Equality(rightTop, that.rightTop));
	}

	@Override
	public int hashCode() {
		// The hash depends on corner order, so swapped corners usually hash differently.
		return (((leftTop.hashCode() * 397) ^ rightTop.hashCode()) * 397 ^ leftBottom.hashCode()) * 397
				^ rightBottom.hashCode();
	}
}
