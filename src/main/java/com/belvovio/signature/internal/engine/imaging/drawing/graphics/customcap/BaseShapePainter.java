package com.belvovio.signature.internal.engine.imaging.drawing.graphics.customcap;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.capping.PathRenderer;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;

/**
 * Base painter for custom line caps. It is almost an abstract class,
 * implements only <code>fill</code> and <code>stroke</code> functions.
 */
public abstract class BaseShapePainter implements PathRenderer {
    /**
     * The stroke context to get customPath shape
     */
    protected final StrokeStyle context;

    protected BaseShapePainter(StrokeStyle context) {
        this.context = context;
    }

    /**
     * Fill the shape painted by the painter.
     * <p>
     * Draws the custom start cap with the direction reversed.
     *
     * @param consumer {@inheritDoc}
     * @param data     {@inheritDoc}
     * @param style    {@inheritDoc}
     */
    @Override
    public void paintFill(PathSink consumer, MarginData data, PaintOptions style) {
        // The start cap uses negated bounds, so it is drawn facing back along the line.
        drawRun(consumer, context.getLayout().getCustomStartCap(), data.origin.getX(), data.origin.getY(),
                -data.bounds.x0, -data.bounds.y0);
    }

    /**
     * Render shape painter using the custom end cap.
     *
     * @param consumer {@inheritDoc}
     * @param data     {@inheritDoc}
     * @param style    {@inheritDoc}
     */
    @Override
    public void paintStroke(PathSink consumer, MarginData data, PaintOptions style) {
        drawRun(consumer, context.getLayout().getCustomEndCap(), data.origin.getX(), data.origin.getY(),
                data.bounds.x0, data.bounds.y0);
    }

    /**
     * Draw desired shape on the context.
     *
     * @param consumer   sink to collect the draw commands
     * @param customPath the shape to be drawn
     * @param x          X offset to move the start point
     * @param y          Y offset to move the start point
     * @param x0         normalized value of +abs(x) or -abs(x)
     * @param y0         normalized value of +abs(y) or -abs(y)
     */
    protected abstract void drawRun(PathSink consumer, FillStrokePath customPath, float x, float y, float x0, float y0);

    /**
     * This is helper to transform the painted shape. For example:
     * if you wish to scale up the shape.
     *
     * @param x  initially is x offset to move the start point
     * @param dX normalized value of +abs(x) or -abs(x)
     * @param dY normalized value of +abs(y) or -abs(y)
     * @param x0 X dimension
     * @param y0 Y dimension
     * @return the returns value, transformed
     */
    protected float transformX(float x, float dX, float dY, float x0, float y0) {
        // transformX and transformY treat (dX, dY) as a direction that rotates and scales the
        // point (x0, y0), then add the offset. For example, dX=0, dY=1 maps (1,0) to (x, y+1), and
        // dX=2, dY=0 doubles both coordinates.
        return x + dX * x0 - dY * y0;
    }

    /**
     * This is helper to transform the painted shape. For example:
     * if you wish to scale up the shape.
     *
     * @param y  initially is y offset to move the start point
     * @param dX normalized value of +abs(x) or -abs(x)
     * @param dY normalized value of +abs(y) or -abs(y)
     * @param x0 X dimension
     * @param y0 Y dimension
     * @return the returns value, transformed
     */
    protected float transformY(float y, float dX, float dY, float x0, float y0) {
        return y + dX * y0 + dY * x0;
    }
}
