/*
 * Fills a shape with a brush by compositing two off-screen bitmaps. A ShapePaint brush is
 * composited over the clip bounds at the origin. Any other brush is first shifted into a layer
 * whose origin is the top-left of the clip-and-shape intersection. compositeLayer asks
 * renderSource for an opaque black shape mask and renderPaintedMask for the brush-filled bitmap.
 * It keeps the brush pixels only where the mask has alpha and draws the result onto the context's
 * graphics. Subclasses change the mask by overriding renderSource.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class BaseRenderer implements ShapePainter {
    @Override
    public final void render(RenderContext2 context) {
        if (context.paint instanceof ShapePaint) {
            renderDirect(context);
        } else {
            renderWithLayer(context);
        }
    }

    private void renderDirect(RenderContext2 context) {
        // The layer spans the clip bounds' width and height and is drawn at 0, 0, so shape and
        // paint coordinates are used without any shift.
        Rectangle2 clip = getClipBounds(context);
        compositeLayer(context, clip, 0, 0);
    }

    private void renderWithLayer(RenderContext2 context) {
        Brush2 paint = context.paint;
        // Saved so the finally block can restore it, because the brush object belongs to the
        // caller's context and is changed below.
        Matrix2 transform = paint.getTransform();

        try {
            Rectangle2 shapeRect = getShapeBounds(context);

            Rectangle2 clipRect = getClipBounds(context);
            Rectangle2 intersection = Rectangle2.intersect(clipRect, shapeRect);

            // Clamping at 0 means an area starting at negative coordinates keeps its offset inside
            // the layer, and the layer is never placed left of or above 0, 0.
            int tx = Math.max(0, intersection.getX());
            int ty = Math.max(0, intersection.getY());

            Matrix2 matrix2 = new Matrix2();
            // Moves layer content by the negated offset, e.g. an intersection starting at 30, 40
            // maps device point 30, 40 to the layer's 0, 0.
            matrix2.translate(-tx, -ty);

            Matrix2 paintTransform = transform.copy();
            // The same shift goes into the brush, the graphics transform and the shape, so all
            // three line up in layer space.
            paintTransform.appendWithOrder(matrix2, 1);
            paint.setTransform(paintTransform);

            Matrix2 graphicsTransform = context.transform.copy();
            graphicsTransform.appendWithOrder(matrix2, 1);

            Shape layerShape = MatrixDecomposition.transformShape(matrix2, context.shape);

            RenderContext2 context2 = new RenderContext2(
                    context.source,
                    graphicsTransform,
                    paint,
                    context.clipTransform,
                    context.clip,
                    layerShape,
                    context.renderOptions);

            // Skips drawing when clip and shape don't overlap, which would otherwise request a
            // bitmap with a zero or negative side.
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
                compositeLayer(context2, intersection, tx, ty);
        } finally {
            // Runs even when rendering throws, so the caller's brush never keeps the layer shift.
            paint.setTransform(transform);
        }
    }

    private void compositeLayer(
            RenderContext2 context,
            Rectangle2 layerRect,
            int tx,
            int ty) {
        Bitmap2 shape = renderSource(context, layerRect);
        Bitmap2 bitmap = renderPaintedMask(context, layerRect);

        GraphicsContext g = GraphicsContext.fromBitmap(bitmap);

        try {
            // DstIn keeps the painted pixels and scales their alpha by the mask's alpha, so the
            // brush survives only inside the shape, with the mask's anti-aliased edges.
            g.getGraphics2D().setComposite(AlphaComposite.DstIn);
            g.getGraphics2D().drawImage(shape.getBufferedImage(), 0, 0, null);
        } finally {
            g.dispose();
        }

        // Drawing at tx, ty puts the layer back at its device position.
        context.graphics.drawImage(bitmap.getBufferedImage(), tx, ty, null);
    }

    /**
     * Builds the coverage mask: the shape filled opaque black, using the target's rendering hints
     * so its edges match drawing straight to the target.
     */
    protected Bitmap2 renderSource(RenderContext2 context, Rectangle2 clipBounds) {
        Bitmap2 bitmap = createImage(clipBounds);
        GraphicsContext g = GraphicsContext.fromBitmap(bitmap);

        try {
            RenderingHints renderingHints = context.graphics.getRenderingHints();
            g.getGraphics2D().setRenderingHints(renderingHints);
            g.getGraphics2D().setPaint(new Color(0, 0, 0, 255));
            g.getGraphics2D().fill(context.shape);
        } finally {
            g.dispose();
        }

        return bitmap;
    }

    private Bitmap2 renderPaintedMask(RenderContext2 context, Rectangle2 clipBounds) {
        Bitmap2 bitmap = createImage(clipBounds);
        GraphicsContext g = GraphicsContext.fromBitmap(bitmap);

        try {
            RenderingHints renderingHints = context.graphics.getRenderingHints();
            g.getGraphics2D().setRenderingHints(renderingHints);
            g.getGraphics2D().setPaint(context.paint);
            // Fills a rectangle built from the shape's bounds rather than the shape itself, and
            // compositeLayer trims it to the outline with the mask.
            g.getGraphics2D().fill(getNormalizedBounds(context.shape));
        } finally {
            g.dispose();
        }

        return bitmap;
    }

    protected final Bitmap2 createImage(Rectangle2 bounds) {
        return new Bitmap2(bounds.getWidth(), bounds.getHeight(), 2498570);
    }

    protected final Rectangle2 getClipBounds(RenderContext2 context) {
        return Rectangle2.fromRectangle(new Rectangle(context.source.getClipArea().getBounds()));
    }

    protected final Rectangle2 getShapeBounds(RenderContext2 context) {
        Rectangle2D shapeBounds = context.shape.getBounds2D();

        // Pads half a pixel on each side and rounds outward, e.g. x from 2.3 to 5.1 gives x0 =
        // floor(1.8) = 1, x1 = ceil(5.6) = 6, width 5.
        int x0 = (int) Math.floor(shapeBounds.getX() - 0.5);
        int y0 = (int) Math.floor(shapeBounds.getY() - 0.5);
        int x1 = (int) Math.ceil(shapeBounds.getMaxX() + 0.5);
        int y1 = (int) Math.ceil(shapeBounds.getMaxY() + 0.5);

        return new Rectangle2(x0, y0, x1 - x0, y1 - y0);
    }

    protected final Rectangle2D getNormalizedBounds(Shape shape) {
        Rectangle2D shapeBounds = shape.getBounds2D();
        RectangleF2 boundsF = new RectangleF2(
                (float) shapeBounds.getX(),
                (float) shapeBounds.getY(),
                (float) shapeBounds.getWidth(),
                (float) shapeBounds.getHeight());

        boundsF.inflate(1, 1);

        return RectangleF2.toRectangle2D(boundsF);
    }
}
