package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Interface for drawing shapes and text.
 */
public interface Renderer extends Releasable {

    /**
     * Gets page width.
     *
     * @return the page width
     */
    float getPageWidth();

    /**
     * Gets page height.
     *
     * @return the page height
     */
    float getPageHeight();

    /**
     * Gets draw options.
     *
     * @return the draw options
     */
    Size2 getDrawOptions();

    /**
     * Gets settings.
     *
     * @return the settings
     */
    FlaggedPen getSettings();

    /**
     * Create graphics context graphics context.
     *
     * @param paint the paint
     * @return the graphics context
     */
    GraphicsContext createGraphicsContext(DrawingColor paint);

    /**
     * Create shape handle shape handle.
     *
     * @param paint       the paint
     * @param strokeWidth the stroke width
     * @return the shape handle
     */
    ShapeHandle createShapeHandle(DrawingColor paint, float strokeWidth);

    /**
     * Sets paint.
     *
     * @param paint the paint
     */
    void setPaint(DrawingColor paint);

    /**
     * Translate.
     *
     * @param x the x
     * @param y the y
     */
    void translate(float x, float y);

    /**
     * Rotate.
     *
     * @param angle the angle
     */
    void rotate(float angle);

    /**
     * Fill polygon.
     *
     * @param graphicsContext the graphics context
     * @param points          the points
     */
    void fillPolygon(GraphicsContext graphicsContext, IntPoint[] points);

    /**
     * Fill shape.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    void fillShape(GraphicsContext graphicsContext, RectangleF2 rectangle);

    /**
     * Fill shape.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    void fillShape(GraphicsContext graphicsContext, Rect2 rectangle);

    /**
     * Fill ellipse.
     *
     * @param shapeHandle  the shape handle
     * @param rectangle the rectangle
     */
    void fillEllipse(ShapeHandle shapeHandle, RectangleF2 rectangle);

    /**
     * Fill shape.
     *
     * @param shapeHandle  the shape handle
     * @param rectangle the rectangle
     */
    void fillShape(ShapeHandle shapeHandle, Rect2 rectangle);

    /**
     * Draw rect.
     *
     * @param graphicsContext the graphics context
     * @param rectangle       the rectangle
     */
    void drawRect(GraphicsContext graphicsContext, RectangleF2 rectangle);

    /**
     * Draw segment.
     *
     * @param shapeHandle  the shape handle
     * @param pointF21 the point f 2 1
     * @param pointF22 the point f 2 2
     */
    void drawSegment(ShapeHandle shapeHandle, PointF2 pointF21, PointF2 pointF22);

    /**
     * Draw segment.
     *
     * @param shapeHandle  the shape handle
     * @param intPoint1 the int point 1
     * @param intPoint2 the int point 2
     */
    void drawSegment(ShapeHandle shapeHandle, IntPoint intPoint1, IntPoint intPoint2);

    /**
     * Draw string.
     *
     * @param text   the text
     * @param graphicsFont      the graphics font
     * @param graphicsContext          the graphics context
     * @param pointF2 the point f 2
     */
    void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, PointF2 pointF2);

    /**
     * Draw string.
     *
     * @param text   the text
     * @param graphicsFont      the graphics font
     * @param graphicsContext          the graphics context
     * @param x      the x
     * @param y      the y
     */
    void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, float x, float y);

    /**
     * Draw string.
     *
     * @param text      the text
     * @param graphicsFont         the graphics font
     * @param graphicsContext             the graphics context
     * @param layoutRect the layout rect
     */
    void drawString(String text, GraphicsFont graphicsFont, GraphicsContext graphicsContext, RectangleF2 layoutRect);

    /**
     * Sets scale.
     *
     * @param value the value
     */
    void setScale(float value);
}
