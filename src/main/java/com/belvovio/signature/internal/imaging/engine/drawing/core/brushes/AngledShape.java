package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.PointF2;
import com.belvovio.signature.internal.imaging.engine.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.engine.drawing.core.colors.DrawingPointF;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.gradients.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents an angled shape with mapping transform matrix.
 */
@Metadata
public abstract class AngledShape extends TransformableBase {
    /**
     * The rectangle.
     */
    private RectangleF2 bounds = new RectangleF2();

    /**
     * The angle.
     */
    private float angle;

    /**
     * The visible.
     */
    private boolean visible;

    /**
     * The closed.
     */
    private boolean closed;

    /**
     * Default constructor.
     */
    protected AngledShape() {
        // The default shape has a 45 degree angle and a 1 by 1 rectangle at the origin, so
        // buildMatrix gets non-zero width and height.
        angle = 45.0f;
        bounds = new RectangleF2(0, 0, 1, 1);
        setMatrix(buildMatrix(bounds));
    }

    /**
     * Initializes a new instance of the {@link AngledShape} class.
     *
     * @param point1 The first point.
     * @param point2 The second point.
     */
    protected AngledShape(PointF2 point1, PointF2 point2) {
        // Equal points are rejected. Points that differ on only one axis pass here, and
        // normalizeBounds then sets the zero side to 1.
        if ((point1.getX() == point2.getX()) && (point1.getY() == point2.getY())) {
            throw new ArgumentException2("point1 and point2 should be different.");
        }

        // Bounds must be stored first, because computeAngle and buildMatrix both read this.bounds.
        normalizeBounds(RectangleF2.fromPoints(point1, point2));
        angle = computeAngle(bounds, point1);
        setMatrix(buildMatrix(bounds));
    }

    /**
     * Initializes a new instance of the{@link AngledShape} class.
     *
     * @param rectangle The rectangle.
     * @param angle     The angle.
     * @param isVisible if set to <c>true</c> [is visible].
     */
    protected AngledShape(RectangleF2 rectangle, float angle, boolean isVisible) {
        normalizeBounds(rectangle);

        this.angle = angle;
        this.visible = isVisible;

        setMatrix(buildMatrix(bounds));
    }

    /**
     * Gets the rectangle.
     */
    public RectangleF2 getBounds() {
        return bounds;
    }

    /**
     * Sets the rectangle.
     */
    public void setBounds(RectangleF2 bounds) {
        normalizeBounds(bounds);
        setMatrix(buildMatrix(this.bounds));
    }

    /**
     * Gets the angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Sets the angle
     */
    public void setAngle(float value) {
        angle = value;
    }

    /**
     * Specifies a value indicating whether this {@link AngledShape} is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets a value indicating whether this {@link AngledShape} is visible.
     */
    public void setVisible(boolean value) {
        visible = value;
    }

    /**
     * Specifies a value indicating whether this {@link AngledShape} is closed.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Sets a value indicating whether this {@link AngledShape} is closed.
     *
     * @param value the new closed state.
     */
    public void releaseResources(boolean value) {
        // This only sets the closed flag. Nothing is released here.
        closed = value;
    }

    /**
     * Builds the matrix.
     *
     * @param r The r.
     * @return The matrix.
     */
    private static Matrix2 buildMatrix(RectangleF2 r) {
        // The matrix is taken from a gradient running from the bottom-left corner to the top-right
        // corner of r. Both colors are the same, since only the brush transform is used.
        float left = r.getLeft();
        float right = r.getLeft() + r.getWidth();

        float top = r.getTop();
        float bottom = r.getTop() + r.getHeight();

        DrawingPointF p1 = new DrawingPointF(left, bottom);
        DrawingPointF p2 = new DrawingPointF(right, top);

        LinearGradientBrush2 gr = new LinearGradientBrush2(p1, p2, ArgbColor.getPaletteColorB(), ArgbColor.getPaletteColorB());
        float[] mx = gr.getTransform().toArray();

        // The six elements are passed in the order toArray returns them.
        return new Matrix2(mx[0], mx[1], mx[2], mx[3], mx[4], mx[5]);
    }

    /**
     * Computes the angle.
     *
     * @param r The r.
     * @param p The pt.
     * @return The result of computing.
     */
    private static float computeAngle(RectangleF2 r, PointF2 p) {
        float result;
        // The angle comes from the bounds corner that p matches, using exact float equality. Left
        // and top gives 45, left only gives 315, top only gives 135, and neither gives 225.
        if (p.getX() == r.getLeft()) {
            result = p.getY() == r.getTop() ? 45 : 315;
        } else {
            result = p.getY() == r.getTop() ? 135 : 225;
        }

        return result;
    }

    /**
     * A zero width or height is set to 1 on the passed rectangle itself before it is copied into
     * bounds. Negative sizes are left as they are. Neither the angle nor the matrix is rebuilt
     * here, so setBounds leaves both as they were.
     */
    private void normalizeBounds(RectangleF2 rectangle) {
        if (rectangle.getWidth() == 0) {
            rectangle.setWidth(1);
        }
        if (rectangle.getHeight() == 0) {
            rectangle.setHeight(1);
        }

        rectangle.copyTo(this.bounds);
    }
}
