package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

/**
 * Collects the coordinates of filled shapes and rectangles; other drawing operations are not supported.
 */
class CoordinateTracker implements Renderer {

    /**
     * Running totals that start at 0. Each supported fill or draw call adds to them.
     */
    private float x;
    private float y;

    /**
     * Gets x.
     *
     * @return the x
     */
    public float getX() {
        return this.x;
    }

    /**
     * Sets x.
     *
     * @param value the value
     */
    public void setX(float value) {
        this.x = value;
    }

    /**
     * Gets y.
     *
     * @return the y
     */
    public float getY() {
        return this.y;
    }

    /**
     * Sets y.
     *
     * @param value the value
     */
    public void setY(float value) {
        this.y = value;
    }

    /**
     * Gets page width.
     *
     * @return the page width
     */
    @Override
    public float getPageWidth() {
        // Page size, settings, paint, release, scale, rotate, translate, ellipse, segment and text
        // calls all throw NotImplementedException2. Only the rectangle, polygon and shape calls
        // below may be used, and code that releases every renderer must skip this one.
        throw new NotImplementedException2();
    }

    /**
     * Gets page height.
     *
     * @return the page height
     */
    @Override
    public float getPageHeight() {
        throw new NotImplementedException2();
    }

    /**
     * Gets draw options.
     *
     * @return the draw options
     */
    @Override
    public Size2 getDrawOptions() {
        throw new NotImplementedException2();
    }

    /**
     * Gets settings.
     *
     * @return the settings
     */
    @Override
    public FlaggedPen getSettings() {
        throw new NotImplementedException2();
    }

    /**
     * Sets paint.
     *
     * @param paint the paint
     */
    @Override
    public void setPaint(DrawingColor paint) {
        throw new NotImplementedException2();
    }

    /**
     * Create graphics context graphics context.
     *
     * @param paint the paint
     * @return the graphics context
     */
    @Override
    public GraphicsContext createGraphicsContext(DrawingColor paint) {
        // The returned context is never read: the fill and draw methods here ignore it.
        return new RootHolder(paint.copy());
    }

    /**
     * Create shape handle shape handle.
     *
     * @param paint       the paint
     * @param strokeWidth the stroke width
     * @return the shape handle
     */
    @Override
    public ShapeHandle createShapeHandle(DrawingColor paint, float strokeWidth) {
        // Handles can be created, but only fillShape with a Rect2 accepts them without throwing.
        return new StrokeShape(paint.copy(), strokeWidth);
    }

    /**
     * Release.
     */
    @Override
    public void release() {
        throw new NotImplementedException2();
    }

    /**
     * Sets scale.
     *
     * @param scale the scale
     */
    @Override
    public void setScale(float scale) {
        throw new NotImplementedException2();
    }

    /**
     * Fill polygon.
     *
     * @param graphicsContext the graphics context
     * @param points          the points
     */
    @Override
    public void fillPolygon(GraphicsContext graphicsContext, IntPoint[] points) {
        // Adds every point's coordinates to the totals. Points (1,2) and (3,4) add 4 to x and 6 to
        // y. An empty array changes nothing.
        for (int index = 0; index < points.length; index++) {
            setX(MathUtil.add(getX(), (float) points[index].getX()));
            setY(MathUtil.add(getY(), (float) points[index].getY()));
        }
    }

    /**
     * Fill shape.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    @Override
    public void fillShape(GraphicsContext graphicsContext, RectangleF2 rectangle) {
        // Adds the rectangle's right and bottom edges, not its origin or its size.
        setX(MathUtil.add(getX(), rectangle.getRight()));
        setY(MathUtil.add(getY(), rectangle.getBottom()));
    }

    /**
     * Fill shape.
     *
     * @param shapeHandle the shape handle
     * @param rectangle   the rectangle
     */
    @Override
    public void fillShape(ShapeHandle shapeHandle, Rect2 rectangle) {
        // The shape-handle variant counts the same way as the context variant.
        setX(MathUtil.add(getX(), (float) rectangle.getRight()));
        setY(MathUtil.add(getY(), (float) rectangle.getBottom()));
    }

    /**
     * Fill shape.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    @Override
    public void fillShape(GraphicsContext graphicsContext, Rect2 rectangle) {
        // Converts to RectangleF2 so integer rectangles follow the same rule.
        fillShape(graphicsContext, RectangleF2.fromRect(rectangle).copy());
    }

    /**
     * Rotate.
     *
     * @param angle the angle
     */
    @Override
    public void rotate(float angle) {
        throw new NotImplementedException2();
    }

    /**
     * Translate.
     *
     * @param x the x
     * @param y the y
     */
    @Override
    public void translate(float x, float y) {
        throw new NotImplementedException2();
    }

    /**
     * Fill ellipse.
     *
     * @param shapeHandle the shape handle
     * @param rectangle   the rectangle
     */
    @Override
    public void fillEllipse(ShapeHandle shapeHandle, RectangleF2 rectangle) {
        throw new NotImplementedException2();
    }

    /**
     * Draw string.
     *
     * @param text      the text
     * @param graphicsFont the graphics font
     * @param graphicsContext the graphics context
     * @param f         the f
     * @param f2        the f 2
     */
    @Override
    public void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, float f, float f2) {
        throw new NotImplementedException2();
    }

    /**
     * Draw string.
     *
     * @param text      the text
     * @param graphicsFont the graphics font
     * @param graphicsContext the graphics context
     * @param pointF2   the point f 2
     */
    @Override
    public void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, PointF2 pointF2) {
        throw new NotImplementedException2();
    }

    /**
     * Draw string.
     *
     * @param text        the text
     * @param graphicsFont   the graphics font
     * @param graphicsContext the graphics context
     * @param layoutRect  the layout rect
     */
    @Override
    public void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, RectangleF2 layoutRect) {
        throw new NotImplementedException2();
    }

    /**
     * Draw rect.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    @Override
    public void drawRect(GraphicsContext graphicsContext, RectangleF2 rectangle) {
        // An outlined rectangle counts exactly like a filled one.
        setX(MathUtil.add(getX(), rectangle.getRight()));
        setY(MathUtil.add(getY(), rectangle.getBottom()));
    }

    /**
     * Draw segment.
     *
     * @param shapeHandle the shape handle
     * @param pointF21    the point f 2 1
     * @param pointF22    the point f 2 2
     */
    @Override
    public void drawSegment(ShapeHandle shapeHandle, PointF2 pointF21, PointF2 pointF22) {
        throw new NotImplementedException2();
    }

    /**
     * Draw segment.
     *
     * @param shapeHandle  the shape handle
     * @param intPoint     the int point
     * @param intPoint2    the int point 2
     */
    @Override
    public void drawSegment(ShapeHandle shapeHandle, IntPoint intPoint, IntPoint intPoint2) {
        throw new NotImplementedException2();
    }
}
