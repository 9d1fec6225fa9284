/*
 * Paints a shape by rendering two same-sized buffers, a mask holding the shape drawn with an
 * opaque black pen and a fill covering the shape's grown bounds with the brush, then handing both
 * to the subclass's combine. Both buffers take the canvas's current graphics state before drawing,
 * so they line up with the canvas. paint always renders the mask before the fill.
 */
package com.belvovio.signature.internal.codec.core.graphics.internal.painting;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

abstract class MaskedShapePainter extends ShapePainter {
    protected MaskedShapePainter(RasterGraphics canvas, Brush2 options) {
        super(canvas, options);
    }

    @Override
    public void paint(Shape shape) {
        combine(renderMask(shape), renderFill(shape));
    }

    protected abstract void combine(RasterImage2 mask, RasterImage2 fill);

    /**
     * Each buffer is sized to the canvas shape's bounds, so mask and fill line up pixel for pixel
     * in combine.
     */
    protected final RasterImage2 createCanvas() {
        Rectangle bounds = this.canvas.getShape().getBounds();
        return new RasterImage2(bounds.width, bounds.height, 2498570);
    }

    protected RasterImage2 renderMask(Shape shape) {
        RasterImage2 buffer = createCanvas();
        RenderContext2 context = RenderContext2.fromImage(buffer);

        // Captures state from the canvas and applies it to the buffer's context before anything is
        // drawn.
        GraphicsStateSnapshot savedState = new GraphicsStateSnapshot(this.canvas, null, false);
        savedState.applyTo(context);

        Pen2 pen = new Pen2(DrawingColor.fromArgbInt(0xFF000000));

        // The mask records only where the shape's path is drawn in opaque black; the rest of the
        // buffer keeps its initial contents.
        context.drawContext(pen, GraphicsPath2.fromObject(shape));

        return buffer;
    }

    private RasterImage2 renderFill(Shape shape) {
        RasterImage2 buffer = createCanvas();
        RenderContext2 context = RenderContext2.fromImage(buffer);

        GraphicsStateSnapshot savedState = new GraphicsStateSnapshot(this.canvas, null, false);
        savedState.applyTo(context);

        // The fill covers the shape's bounds as grown by toBounds rather than the exact shape; the
        // mask does the trimming in combine.
        context.fillText(options, toBounds(shape));

        return buffer;
    }

    /**
     * Converts the shape's double-precision bounds to a float rectangle, then grows it with
     * inflate(1f, 1f).
     */
    protected RectangleF2 toBounds(Shape shape) {
        Rectangle2D bounds = shape.getBounds2D();
        RectangleF2 result = new RectangleF2((float) bounds.getX(), (float) bounds.getY(),
                (float) bounds.getWidth(), (float) bounds.getHeight());
        result.inflate(1f, 1f);
        return result;
    }
}
