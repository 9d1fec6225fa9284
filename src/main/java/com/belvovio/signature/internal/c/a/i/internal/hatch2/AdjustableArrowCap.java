package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.drawing.imaging.system.IDisposable;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Arrow-shaped line cap. arrowWidth holds the actual width, and the inherited width field holds
 * the height-to-width ratio.
 */
public class AdjustableArrowCap extends LineEnd implements DeepCloneable, IDisposable {
    private boolean filled;
    private float height;
    private float middleInset;
    private float arrowWidth;

    /**
     * Copies the base state first. The arrow settings are copied only from another
     * AdjustableArrowCap. Otherwise they keep the Java defaults: filled false, sizes 0.
     */
    AdjustableArrowCap(LineEnd source) {
        copyState(source, this);
        if (source instanceof AdjustableArrowCap) {
            AdjustableArrowCap sourceCap = (AdjustableArrowCap) source;
            setWidth(sourceCap.getWidth());
            setHeight(sourceCap.getHeight());
            setFilled(sourceCap.isFilled());
            setMiddleInset(sourceCap.getMiddleInset());
        }
    }

    // Creates a filled arrow cap with the given width and height.
    public AdjustableArrowCap(float width, float height) {
        this(width, height, true);
    }

    // Creates an arrow cap with the given width, height and fill flag.
    public AdjustableArrowCap(float width, float height, boolean isFilled) {
        // Must run first, because reset zeroes arrowWidth and height and would wipe the values
        // assigned below.
        reset();
        this.arrowWidth = width;
        this.height = height;
        filled = isFilled;
        // The ratio and the path are both derived from the fields just set, so they are computed
        // last.
        updateRatio();
        updatePath();
    }

    // Ratio of the cap's height to its width.
    private void updateRatio() {
        // Float division: height 6 and width 3 give 2. A width of 0 yields Infinity, or NaN when
        // the height is also 0, rather than an exception.
        width = height / arrowWidth;
    }

    /**
     * Gets the height of this arrow cap.
     *
     * @return The height of this arrow cap.
     */
    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        // An unchanged value returns early, so the ratio and path are not rebuilt.
        if (value != height) {
            height = value;
            updateRatio();
            updatePath();
        }
    }

    /**
     * Gets a value that indicates whether this arrow cap is filled.
     *
     * @return true if the arrow cap is filled; otherwise, false.
     */
    public boolean isFilled() {
        return filled;
    }

    /**
     * Changing the flag does not rebuild any path. A path is rebuilt only by the width, height or
     * inset setters, or by the constructor.
     */
    public void setFilled(boolean value) {
        filled = value;
    }

    /**
     * Gets the distance by which the line is inset within the arrow.
     *
     * @return The distance by which the line is inset within the arrow.
     */
    public float getMiddleInset() {
        return middleInset;
    }

    public void setMiddleInset(float value) {
        if (value != middleInset) {
            middleInset = value;
            updatePath();
        }
    }

    /**
     * Gets the width of this arrow cap.
     *
     * @return The width of this arrow cap.
     */
    public float getWidth() {
        return arrowWidth;
    }

    public void setWidth(float value) {
        if (value != arrowWidth) {
            arrowWidth = value;
            updateRatio();
            updatePath();
        }
    }

    /**
     * Restores the base fields, then the defaults: filled, no inset, zero sizes, and scale and
     * ratio of 1.
     */
    void reset() {
        resetFields();
        type = 3;
        width = 1.0F;
        scale = 1.0F;
        filled = true;
        middleInset = 0.0F;
        arrowWidth = 0.0F;
        height = 0.0F;
    }

    boolean canDrawOn(GraphicsCanvas canvas) {
        if (canvas == null) {
            return false;
        }

        throw new NotImplementedException();
    }

    /**
     * Draws a line end to a given canvas by a given pen
     *
     * @param canvas to draw line end
     * @param pen    to draw line end
     * @param x      X coordinate of the end
     * @param y      Y coordinate of the end
     * @param x2     X coordinate of the point the cap direction is taken from
     * @param y2     Y coordinate of the point the cap direction is taken from
     */
    @Override
    public boolean drawLineEnd(GraphicsCanvas canvas, Pen2 pen, float x, float y, float x2, float y2) {
        // Returns false without touching the canvas when either argument is null.
        if (canvas == null || pen == null) {
            return false;
        }
        return drawCapShape(canvas, pen, x, y, x2, y2);
    }

    private boolean drawCapShape(GraphicsCanvas canvas, Pen2 pen, float x, float y, float x2, float y2) {
        if (canvas == null) {
            return false;
        }
        float penWidth = pen.getWidth();
        AdjustableArrowCap arrowCap = this;
        float halfWidth = arrowCap.getWidth() / 2;
        float height = arrowCap.getHeight();
        double angle = angleBetween(x, y, x2, y2);
        // The render hints are saved before the canvas is moved to the cap and rotated, and
        // restored once the shape is drawn.
        GraphicsState state = canvas.getRenderHints();
        canvas.setSize(x, y);
        // Math.toDegrees shows that angleBetween returns radians, and setScale receives degrees.
        canvas.setScale((float) Math.toDegrees(angle));

        if (!arrowCap.filled) {
            // Each side is scaled by the stroke width. For example, width 4, height 2, pen 2 and
            // scale 1 give sides ending at (-4, -4) and (4, -4).
            float lineWidth = penWidth * getScale();
            Pen2 localPen = new Pen2(pen.getBrush(), lineWidth);
            canvas.fillRectClipped(localPen, 0, 0, -lineWidth * halfWidth, -lineWidth * height);
            canvas.fillRectClipped(localPen, lineWidth * halfWidth, -lineWidth * height, 0, 0);

            // fill a small shape at the tip when the line is wider than one unit
            if (localPen.getWidth() > 1.0) {
                new Pen2(pen.getBrush());
                // Length of one arrow side. For example, a half width of 3 and a height of 4 give
                // 5.
                float diagonal = (float) Math.sqrt(halfWidth * halfWidth + height * height);
                // With a diagonal of 5, a line width of 2 and a half width of 3, this gives 5 * 2
                // / 6, about 1.67.
                float yEllipseHalfSize = diagonal * localPen.getWidth() / (2 * halfWidth);
                canvas.drawTextOutline(
                        pen.getBrush(),
                        new FloatPoint[]{
                                new FloatPoint(0, 0),
                                new FloatPoint(diagonal * localPen.getWidth() / (2 * height), 0),
                                new FloatPoint(0, yEllipseHalfSize),
                                new FloatPoint(-diagonal * localPen.getWidth() / (2 * height), 0),
                                new FloatPoint(0, 0)
                        });
            }
        } else {
            // size of the filled arrow head, at least 2
            float side = (float) Math.max((penWidth * getScale()), 2.0);
            // no middle inset: a plain triangle
            if (getMiddleInset() == 0) {
                canvas.drawTextOutline(
                        pen.getBrush(),
                        new FloatPoint[]{
                                new FloatPoint(0, 0),
                                new FloatPoint(-halfWidth * side, -height * side),
                                new FloatPoint(halfWidth * side, -height * side),
                                new FloatPoint(0, 0),
                        });
            } else {
                // The back point moves toward the tip by inset * side. For example, height 4,
                // inset 1 and side 2 put it at y = -6.
                canvas.drawTextOutline(
                        pen.getBrush(),
                        new FloatPoint[]{
                                new FloatPoint(0, 0),
                                new FloatPoint(-halfWidth * side, -height * side),
                                new FloatPoint(0, -height * side + side * getMiddleInset()),
                                new FloatPoint(halfWidth * side, -height * side),
                                new FloatPoint(0, 0),
                        });
            }
        }
        canvas.setRenderState(state);
        return true;
    }

    @Override
    public Object deepClone() {
        // The constructor resets the base fields, so copyState must come after it. middleInset is
        // assigned to the field directly rather than through setMiddleInset.
        AdjustableArrowCap clonedCap = new AdjustableArrowCap(arrowWidth, height, filled);
        copyState(this, clonedCap);
        clonedCap.middleInset = middleInset;
        return clonedCap;
    }

    private void updatePath() {
        // Only the path for the current fill mode is rebuilt. The other path keeps its previous
        // value.
        if (filled) {
            fillPath = createFilledPath();
        } else {
            strokePath = createOutlinePath();
        }
    }

    /**
     * Tip at the origin, with the base toward negative y. For example, width 4, height 3 and inset
     * 1 give (-2, -3), (0, 0), (2, -3), (0, -2), then the figure closes.
     */
    private GraphicsPath2 createFilledPath() {
        float halfWidth = arrowWidth * 0.5F;
        float mHeight = height;
        float middleInset = this.middleInset;
        GraphicsPath2 result = new GraphicsPath2();
        result.addLine(-halfWidth, -mHeight, 0, 0);
        result.addLine(0, 0, halfWidth, -mHeight);
        if (middleInset != 0.0f) {
            result.addLine(halfWidth, -mHeight, 0, -mHeight + middleInset);
        }
        result.closeOpenFigures();
        return result;
    }

    /**
     * Two open strokes meeting at the tip. The figure is left unclosed.
     */
    private GraphicsPath2 createOutlinePath() {
        float halfWidth = arrowWidth * 0.5F;
        float mHeight = height;
        GraphicsPath2 result = new GraphicsPath2();
        result.addLine(-halfWidth, -mHeight, 0, 0);
        result.addLine(0, 0, halfWidth, -mHeight);
        return result;
    }
}
