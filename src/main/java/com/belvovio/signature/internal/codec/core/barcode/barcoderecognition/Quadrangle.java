package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.codec.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.tasks.Enabled;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Contains Quadrangle object in X, Y pairs.
 *
 */
public class Quadrangle {
    /**
     * An empty quadrangle with all corners at zero.
     */
    public static final Quadrangle EMPTY = new Quadrangle();

    /**
     * Corners are java.awt.Point, which is mutable. Every getter and setter copies, so no Point is
     * shared with callers.
     */
    private Point leftTop = new Point();
    private Point rightTop = new Point();
    private Point rightBottom = new Point();
    private Point leftBottom = new Point();

    /**
     * All corners start at the origin, so a new instance equals EMPTY.
     */
    public Quadrangle() {
        this(new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0));
    }

    /**
     * Initializes a new instance of the Quadrangle class.
     *
     * @param leftTop     leftTop point.
     * @param rightTop    rightTop point.
     * @param rightBottom rightBottom point.
     * @param leftBottom  leftBottom point.
     */
    public Quadrangle(Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {

        // Each argument must be non-null, since copying a null Point throws.
        setLeftTop(new Point(leftTop));

        setRightTop(new Point(rightTop));

        setRightBottom(new Point(rightBottom));

        setLeftBottom(new Point(leftBottom));

    }

    /**
     * Provides an information about leftTop point.
     *
     * @return The leftTop point value with X, Y values.
     */
    public Point getLeftTop() {
        return new Point(leftTop);
    }

    /**
     * Provides an information about leftTop point.
     *
     * @param value The X, Y value of leftTop point.
     */
    public void setLeftTop(Point value) {
        leftTop = new Point(value);
    }

    /**
     * Provides an information about rightTop point.
     *
     * @return The rightTop point value with X, Y values.
     */
    public Point getRightTop() {
        return new Point(rightTop);
    }

    /**
     * Provides an information about rightTop point.
     *
     * @param value The X, Y value of rightTop point.
     */
    public void setRightTop(Point value) {
        rightTop = new Point(value);
    }

    /**
     * Provides an information about rightBottom point.
     *
     * @return The rightBottom point value with X, Y values.
     */
    public Point getRightBottom() {
        return new Point(rightBottom);
    }

    /**
     * Provides an information about rightBottom point.
     *
     * @param value The X, Y value of rightBottom point.
     */
    public void setRightBottom(Point value) {
        rightBottom = new Point(value);
    }

    /**
     * Provides an information about leftBottom point.
     *
     * @return The leftBottom point value with X, Y values.
     */
    public Point getLeftBottom() {
        return new Point(leftBottom);
    }

    /**
     * Provides an information about leftBottom point.
     *
     * @param value The X, Y value of leftBottom point.
     */
    public void setLeftBottom(Point value) {
        leftBottom = new Point(value);
    }

    /**
     * Provides an information about empty value.
     *
     * @return True if the object is empty.
     */
    @Enabled(value = false)
    public boolean isEmpty() {
        return isEmptyQuadrangle();
    }

    /**
     * Determines whether the specified quadrangle contains point inside.
     *
     * @param point Point to check for inside.
     * @return True if the quadrangle contains the point; otherwise false.
     */
    public boolean contains(Point point) {
        // Corners go to Quad in the same order as the constructor: left-top, right-top,
        // right-bottom, left-bottom.
        return GeometryUtils.quadContainsInt(new Quad(new Point(this.getLeftTop()),
                new Point(this.getRightTop()), new Point(this.getRightBottom()), new Point(this.getLeftBottom())),
                IntPoint.wrapPoint(point));
    }

    /**
     * Determines whether the specified quadrangle contains point inside.
     *
     * @param x The X point value.
     * @param y The Y point value.
     * @return True if the quadrangle contains the point; otherwise false.
     */
    public boolean contains(int x, int y) {
        return contains(new Point(x, y));
    }

    /**
     * Determines whether the specified quadrangle contains quadrangle inside.
     *
     * @param quadrangle Quadrangle to check for inside.
     * @return True if this quadrangle contains the quadrangle; otherwise false.
     */
    public boolean contains(Quadrangle quadrangle) {
        // Containment is checked by quadsWithinDistance with zero distance tolerance.
        return GeometryUtils.quadsWithinDistance(new Quad(new Point(this.getLeftTop()),
                new Point(this.getRightTop()), new Point(this.getRightBottom()), new Point(this.getLeftBottom())),
                new Quad(new Point(quadrangle.getLeftTop()), new Point(quadrangle.getRightTop()),
                new Point(quadrangle.getRightBottom()), new Point(quadrangle.getLeftBottom())), 0.0);
    }

    /**
     * Determines whether the specified quadrangle contains rectangle inside.
     *
     * @param rectangle Rectangle to check for inside.
     * @return True if the quadrangle contains the rectangle; otherwise false.
     */
    public boolean contains(Rectangle rectangle) {
        // The rectangle becomes four corners. For example, x=10, y=20, width=30, height=40 gives
        // (10,20), (40,20), (40,60), (10,60).
        return GeometryUtils.quadsWithinDistance(new Quad(new Point(this.getLeftTop()),
                new Point(this.getRightTop()), new Point(this.getRightBottom()), new Point(this.getLeftBottom())),
                new Quad(new Point(rectangle.x, rectangle.y),
                        new Point(rectangle.width + rectangle.x, rectangle.y),
                        new Point(rectangle.width + rectangle.x, rectangle.height + rectangle.y),
                        new Point(rectangle.x, rectangle.height + rectangle.y)), 0.0);
    }

    /**
     * Compare two objects on equality.
     *
     * @param obj Quadrangle to compare.
     * @return Equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Quadrangle)) {
            return false;
        }

        Quadrangle other = (Quadrangle) obj;

        // Compared corner by corner, so the same shape with its corners listed in a rotated order
        // is not equal.
        return getLeftTop().equals(other.getLeftTop())
                && getRightTop().equals(other.getRightTop()) && getRightBottom().equals(other.getRightBottom())
                && getLeftBottom().equals(other.getLeftBottom());
    }

    /**
     * Generates a hash code from the corner points.
     *
     * @return Hash value of the corner points.
     */
    @Override
    public int hashCode() {
        // XOR of corner hashes: swapping corners leaves the hash unchanged while equals tells them
        // apart.
        return 31 ^ getLeftTop().hashCode() ^ getRightTop().hashCode() ^ getRightBottom()
                .hashCode() ^ getLeftBottom().hashCode();
    }

    /**
     * Provides an information about corners X, Y.
     *
     * @return The quadrangle existing values.
     */
    @Override
    public String toString() {
        return ErrorText.format("LeftTop = {0}, RightTop = {1}, RightBottom = {2}, LeftBottom = {3}",
                new Object[]{TypeHelper.formatPoint(getLeftTop()), TypeHelper.formatPoint(getRightTop()),
                TypeHelper.formatPoint(getRightBottom()), TypeHelper.formatPoint(getLeftBottom())});
    }

    private boolean isEmptyQuadrangle() {

        // Empty means all four corners at (0,0). A quad collapsed onto any other single point is
        // not empty.
        return equals(EMPTY.clone());
    }

    public Rectangle getBoundingRectangle() {
        return new ExtremePoints(new IntPoint[]{IntPoint.wrapPoint(getLeftTop()),
                IntPoint.wrapPoint(getRightTop()), IntPoint.wrapPoint(getRightBottom()),
                IntPoint.wrapPoint(getLeftBottom())}).getQuad().getBounds();
    }

    @Override
    public Quadrangle clone() {

        // Starts from the default instance, then gives each corner its own copy, so the clone
        // shares no Point with this one.
        Quadrangle clone = new Quadrangle();

        clone.leftTop = new Point(this.leftTop);
        clone.rightTop = new Point(this.rightTop);
        clone.leftBottom = new Point(this.leftBottom);
        clone.rightBottom = new Point(this.rightBottom);

        return clone;
    }
}
