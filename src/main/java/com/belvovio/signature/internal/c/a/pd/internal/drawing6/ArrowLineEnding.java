/*
 * Describes an arrowhead line cap by a length, a width, a closed flag and a back-edge inset, and
 * draws it through a GraphicsContext. Constructors call reset10 before storing sizes, and each
 * size change recomputes the inherited offset as width divided by length. drawLineCap checks its
 * arguments and hands off to drawLineEnd, which shears the context, draws either two rectangles
 * (open) or a filled triangle or notched polygon (closed), and then puts the saved brush back.
 * deepClone and the package constructor carry over the base state plus the arrow fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class ArrowLineEnding extends LineCap implements Disposable, DeepCloneable {
    private boolean closed;
    private float width;
    /**
     * Inset of a closed arrow's back edge, scaled by the draw size; zero draws a plain triangle.
     */
    private float offset19;
    private float length;

    /**
     * Copies base state from any LineCap, but the arrow fields only when the template is an
     * ArrowLineEnding. reset10 is not called here, so for other templates those fields keep Java
     * defaults (false and zeros).
     */
    ArrowLineEnding(LineCap template) {
        copyState(template, this);
        if (template instanceof ArrowLineEnding) {
            ArrowLineEnding arrowTemplate = (ArrowLineEnding) template;
            setLength(arrowTemplate.getLength());
            setWidth(arrowTemplate.releasePaths());
            setClosed(arrowTemplate.release());
            setOffset2(arrowTemplate.getOffset3());
        }
    }

    public ArrowLineEnding(float width, float height) {
        this(width, height, true);
    }

    /**
     * The width argument becomes the arrow's length and height becomes its width. For example, (4,
     * 3) gives length 4, width 3 and offset 0.75.
     */
    public ArrowLineEnding(float width, float height, boolean filled)
    {
        reset10();
        length = width;
        this.width = height;
        closed = filled;
        updateRatio();
    }

    private void updateRatio()
    {
        // Float division does not throw on zero: width 3 with length 0 gives Infinity, and 0 over
        // 0 gives NaN.
        offset = width / length;
    }

    public float releasePaths()
    {
        return width;
    }
    public void setWidth(float value)
    {
        if (value != width)
        {
            width = value;
            updateRatio();
        }
    }

    public boolean release()
    {
        return closed;
    }
    public void setClosed(boolean value)
    {
        closed = value;
    }

    public float getOffset3()
    {
        return offset19;
    }
    public void setOffset2(float value)
    {
        offset19 = value;
    }

    public float getLength()
    {
        return length;
    }
    public void setLength(float value)
    {
        if (value != length)
        {
            length = value;
            updateRatio();
        }
    }

    /**
     * Sets capStyle 3, scale 1 and a closed, zero-sized arrow. Each constructor then replaces the
     * offset of 1 through updateRatio.
     */
    void reset10() {
        reset();
        capStyle = 3;
        offset = scale = 1f;
        closed = true;
        offset19 = length = width = 0f;
    }

    boolean applyTo(GraphicsContext graphicsContext) {
        if (graphicsContext == null) {
            return false;
        }

        throw new NotSupportedException3();
    }

    /**
     * Rejects a null context or pen with false. Otherwise it passes capSize, lineWidth and both
     * angles unchanged to drawLineEnd, where they arrive as capOffset, ratio, x and y.
     */
    @Override
    public boolean drawLineCap(GraphicsContext graphicsContext, Pen2 pen, float capSize, float lineWidth, float theta1, float theta2)
    {
        if (graphicsContext == null || pen == null)
            return false;

        return drawLineEnd(graphicsContext, pen, capSize, lineWidth, theta1, theta2);
    }

    private boolean drawLineEnd(GraphicsContext graphicsContext, Pen2 pen, float capOffset, float ratio, float x, float y)
    {
        if (graphicsContext == null) {
            return false;
        }
        float factor;
        float lengthF;
        float widthF;
        double theta;

        // The pen's dash scale, multiplied by the cap scale below, sets how large the head is
        // drawn.
        factor = pen.getDashScale();

        ArrowLineEnding arrowCap = this;

        // Halving the length lets the head span from -lengthF to +lengthF across the axis.
        lengthF = 0.5f * arrowCap.getLength();
        widthF = arrowCap.releasePaths();
        theta = calculateTheta(capOffset, ratio, x, y);

        Painter lineBrush = graphicsContext.getBrush();
        graphicsContext.shear(capOffset, ratio);
        // The angle from calculateTheta is converted from radians to degrees before being passed
        // on.
        graphicsContext.setStrokeWidth((float)Math.toDegrees(theta));

        // Open arrow: two rectangles drawn with a pen of width val. For example, length 4, width
        // 3, factor 2 and scale 1 give val 2 and rectangle arguments (0, 0, -4, -6), then (4, -6,
        // 0, 0).
        if (arrowCap.closed == false) {
            float val = factor * getScale();
            Pen2 smallPen = new Pen2(pen.getBrush(), val);

            graphicsContext.fillRect(
                smallPen,
                0,
                0,
                -lengthF * val,
                -widthF * val
            );

            graphicsContext.fillRect(
                smallPen,
                lengthF * val,
                -widthF * val,
                0,
                0
            );

            // A diamond is filled only when the small pen's dash scale is above 1. It is sized
            // from the hypotenuse of half-length and width, e.g. lengthF 2 and widthF 3 give
            // sqrt(13), about 3.61.
            if (smallPen.getDashScale() > 1.0) {
                Pen2 small2Pen = new Pen2(pen.getBrush());

                float topHyp = (float)Math.sqrt(lengthF * lengthF + widthF * widthF);
                graphicsContext.fillPolyline(pen.getBrush(), new FloatPoint[] {
                    new FloatPoint(0, 0),
                    new FloatPoint((topHyp * smallPen.getDashScale()) / (2 * widthF), 0),
                    new FloatPoint(0, topHyp * smallPen.getDashScale() / (2 * lengthF)),
                    new FloatPoint((-topHyp * smallPen.getDashScale()) / (2 * widthF), 0),
                    new FloatPoint(0, 0)
                });
            }
        } else {
            // Closed arrow: the size is at least 2, so a zero or tiny dash scale still yields a
            // visible head. For example, factor 1 and scale 1 give val 2, with back corners at (-2
            // * lengthF, -2 * widthF) and (2 * lengthF, -2 * widthF).
            float val = (float)Math.max(factor * getScale(), 2.0f);

            if (getOffset3() == 0.0f) {
                graphicsContext.fillPolyline(pen.getBrush(), new FloatPoint[] {
                    new FloatPoint(0, 0),
                    new FloatPoint(-lengthF * val, -widthF * val),
                    new FloatPoint(lengthF * val, -widthF * val),
                    new FloatPoint(0, 0),
                });
            } else {
                // A nonzero inset adds a fourth vertex on the axis at -widthF * val + val *
                // offset19. A positive value moves the back edge toward the tip.
                graphicsContext.fillPolyline(pen.getBrush(), new FloatPoint[] {
                    new FloatPoint(0, 0),
                    new FloatPoint(-lengthF * val, -widthF * val),
                    new FloatPoint(0, -widthF * val + val * getOffset3()),
                    new FloatPoint(lengthF * val, -widthF * val),
                    new FloatPoint(0, 0),
                });
            }
        }
        // Restores the brush saved before drawing.
        graphicsContext.setBrush(lineBrush);

        return true;
    }

    /**
     * Building through the public constructor runs reset10 and updateRatio. copyState then brings
     * over this cap's base state, and offset19 is set last because no constructor takes it.
     */
    @Override
    public Object deepClone() {
        ArrowLineEnding clone = new ArrowLineEnding(length, width, closed);
        copyState(this, clone);
        clone.offset19 = offset19;
        return clone;
    }
}
