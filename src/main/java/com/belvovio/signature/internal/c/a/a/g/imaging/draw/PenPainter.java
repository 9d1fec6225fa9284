/*
 * Strokes a shape with a pen onto the raster context. The context's device transform and the
 * Graphics2D transform are baked into the shape and brush, and then one of three routes is chosen.
 * Thin strokes with a plain solid brush are drawn directly with Graphics2D.draw, and thin strokes
 * with a texture or pattern brush go through a per-pixel mask copy. All other pens are turned into
 * body and cap outlines by OutlineBuilder and filled or drawn piece by piece. The Graphics2D
 * transform, paint, clip and stroke, the context matrix and the brush matrix are captured before
 * any change and restored in a finally block, whether draw3 returns or throws.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsState;
import com.belvovio.signature.internal.core.imaging.engine.graphics.drawing.Matrix;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.core.imaging.engine.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shapes.ShapeTriple;
import com.belvovio.signature.internal.c.a.a.g.stroke.OutlineBuilder;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeContext;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

public class PenPainter {

    private final boolean enabled = false;
    private final RasterGraphics context;
    /**
     * Translation by half a pixel in both axes, applied to outlines that are drawn or filled only
     * when shouldOffset holds.
     */
    private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance(0.5, 0.5);

    public PenPainter(RasterGraphics context) {
        this.context = context;
    }

    /**
     * The checks run in order, so a null pen is reported even when the path is also null.
     */
    private void checkArguments(Pen2 pen, Shape path) {
        if (pen == null) {
            throw new ArgumentNullException2("Value of 'pen' cannot be null");
        } else if (path == null) {
            throw new ArgumentNullException2("Value of 'path' cannot be null");
        }
    }

    public void draw3(Pen2 pen, Shape shape) {
        checkArguments(pen, shape);
        Graphics2D originalGraphics = context.getGraphics2D();
        TransformablePaint brush = pen.getBrush();
        // The snapshot must be taken before the transform, paint and brush matrix are changed
        // below, because restore puts back exactly what it captured here.
        PenPainter.GraphicsStateSnapshot snapshot = new GraphicsStateSnapshot(context, originalGraphics, pen);

        try {
            context.normalizeTransform();
            AffineTransform curTransform = context.getDeviceTransform();
            // preConcatenate makes the Graphics2D transform apply after the device transform,
            // giving the full mapping used for the shape, the brush and the scale checks.
            curTransform.preConcatenate(originalGraphics.getTransform());
            // The combined transform is now applied to shapes explicitly, so the Graphics2D
            // transform is reset to identity to keep it from being applied twice.
            originalGraphics.setTransform(Matrix.IDENTITY.getTransform());
            // Brushes other than pattern brushes get the same combined transform added to their
            // matrix so the paint lines up with the transformed shape, and the snapshot brings
            // back the old matrix.
            if (!(brush instanceof PatternPaint)) {
                Matrix bMat = brush.getMatrix();
                bMat.concatenateOrdered(Matrix.wrap(curTransform), 1);
                brush.setMatrix(bMat);
            }

            // Solid brushes are converted to a plain Paint, while any other brush is set as the
            // Paint itself.
            if (brush instanceof SolidBrush2) {
                originalGraphics.setPaint(brush.toPaint());
            } else {
                originalGraphics.setPaint(brush);
            }

            // Holds the thin-stroke test result, which picks the branch below and, in drawPart,
            // whether bodies are drawn or filled.
            boolean strokeClosed = isThinStroke(pen, curTransform);
            // Thin, solid, non-compound, undashed, uncapped pens with an identity pen transform
            // draw the transformed shape with the current Graphics2D stroke.
            if (isSimpleImageFill(pen, strokeClosed)) {
                drawTransformed(originalGraphics, pen, curTransform, shape);
            } else if (isSimpleSolidFill(pen, strokeClosed)) {
                drawMaskedShape(pen, shape);
            } else {
                // The stroke thickness is the inverse of the device scale, e.g. 0.5 under a
                // uniform 2x transform.
                float penThickness = computeScale(curTransform, 1.0F);
                StrokeStyle strokeStyle = new StrokeStyle(pen, penThickness);
                StrokeContext strokeContext = new StrokeContext();
                strokeContext.setShape(shape);
                strokeContext.setStyle(strokeStyle);
                strokeContext.setTransform(curTransform);
                strokeContext.setClosed(strokeClosed);
                Pen2 optimizedPen = strokeStyle.getLayout();
                boolean hasManySegments = false;
                // Only pens with these line join and dash style codes have their outline points
                // counted, and every other pen fills its outlines piece by piece.
                boolean dash = (optimizedPen.getLineJoin() == 2 || optimizedPen.getLineJoin() == 3) && optimizedPen.getDashStyle() == 5;
                OutlineBuilder outlineBuilder = new OutlineBuilder(strokeContext);
                List<ShapeTriple> outlines = outlineBuilder.getOutlines().toList();
                // Outlines with too many path points fall back to a plain draw
                if (dash) {
                    int totalPoints = 0;
                    for (ShapeTriple outline : outlines) {
                        PathIterator vectorIterator = outline.body.getPathIterator(null);
                        // The counter stops at 150001, so counting ends as soon as the limit is
                        // passed, and the loops for later outlines exit at once.
                        for (; !vectorIterator.isDone() && totalPoints <= 150000; totalPoints++) {
                            vectorIterator.next();
                        }
                    }

                    if (totalPoints > 150000) {
                        hasManySegments = true;
                    }
                }

                // The fallback draws the whole shape through drawTransformed with the brush's
                // plain Paint and skips the outline pieces.
                if (hasManySegments) {
                    originalGraphics.setPaint(brush.toPaint());
                    drawTransformed(originalGraphics, pen, curTransform, shape);
                } else {
                    for (ShapeTriple outline : outlines) {
                        drawPart(outline, strokeClosed);
                    }
                }
            }
        } finally {
            snapshot.restore(context, originalGraphics, pen);
        }
    }

    /**
     * Handles one outline piece: thin strokes draw the body and fill both caps, and other strokes
     * fill the body and any caps.
     */
    private void drawPart(ShapeTriple outline, boolean strokeClosed) {
        if (strokeClosed) {
            drawOutline(outline.body);
            fillShape(outline.startCap);
            fillShape(outline.endCap);
        } else if (isEmpty(outline.startCap) && isEmpty(outline.endCap)) {
            fillShape(outline.body);
        } else if (!shouldOffset()) {
            fillShape(outline.body);
            fillShape(outline.startCap);
            fillShape(outline.endCap);
        } else {
            // With the shift, body and caps are merged into one Area and filled once, so pixels
            // where they overlap are painted a single time.
            Area area = unionArea(outline);
            fillShape(area);
        }
    }

    private Area unionArea(ShapeTriple outline) {
        Area area = new Area(outline.body);
        area.add(new Area(outline.startCap));
        area.add(new Area(outline.endCap));
        return area;
    }

    private void drawOutline(Shape outline) {
        outline = offsetShape(outline);
        context.getGraphics2D().draw(outline);
    }

    private void fillShape(Shape area) {
        area = offsetShape(area);
        context.getGraphics2D().fill(area);
    }

    /**
     * The half-pixel shift is used only when both the antialias mode and the render mode are among
     * the listed codes.
     */
    private boolean shouldOffset() {
        return hasLowQualityHints() && isSimpleFill();
    }

    private Shape offsetShape(Shape area) {
        if (shouldOffset()) {
            area = halfPixelOffset.createTransformedShape(area);
        }

        return area;
    }

    /**
     * Returns false outright under the listed antialias modes, so those pens always take the
     * outline route.
     */
    private boolean isThinStroke(Pen2 pen, AffineTransform curTransform) {
        if (hasLowQualityHints()) {
            return false;
        } else {
            // The pen transform is followed by the combined device transform to measure the pen's
            // scale on the device.
            AffineTransform penScale = new AffineTransform(pen.getTransform().getTransform());
            penScale.concatenate(curTransform);
            AffineTransform devTransform = penScale;
            // The threshold is 1.5 divided by the device scale: under a uniform scale of 2 it is
            // 0.75, so a pen 0.5 wide counts as thin and one 1.0 wide does not.
            float scale = computeScale(devTransform, 1.5F);
            // A NaN scale is also treated as thin, but a pen with a non-zero dash style never is.
            boolean close = pen.getWidth() <= scale || Float.isNaN(scale);
            return close && pen.getDashStyle() == 0;
        }
    }

    private boolean hasLowQualityHints() {
        return context.getAntialiasMode() == 4 || context.getAntialiasMode() == 2;
    }

    private boolean isSimpleFill() {
        return context.getRenderMode() == 0 || context.getRenderMode() == 3 || context.getRenderMode() == 1;
    }

    private boolean isSimpleImageFill(Pen2 pen, boolean closedStroke) {
        if (!closedStroke) {
            return false;
        } else {
            return pen.getBrush() instanceof SolidBrush2 && !pen.isCompound() && pen.getDashStyle() == 0 && pen.getStartCap() == 0 && pen.getEndCap() == 0 && pen.getTransform().isIdentity();
        }
    }

    /**
     * Applies the transform only when it is not identity, then strokes with whatever stroke
     * Graphics2D currently holds.
     */
    private void drawTransformed(Graphics2D graphics, Pen2 pen, AffineTransform devTransform, Shape shape) {
        Shape transformed = shape;
        if (!devTransform.isIdentity()) {
            transformed = devTransform.createTransformedShape(shape);
        }

        graphics.draw(transformed);
    }

    private boolean isSimpleSolidFill(Pen2 pen, boolean closedStroke) {
        if (!closedStroke) {
            return false;
        } else {
            TransformablePaint brush = pen.getBrush();
            return (brush instanceof TextureBrush2 || brush instanceof PatternPaint) && !pen.isCompound() && pen.getDashStyle() == 0 && pen.getStartCap() == 0 && pen.getEndCap() == 0 && pen.getTransform().isIdentity();
        }
    }

    /**
     * Renders the path into a mask bitmap the size of the source image and fills a second bitmap
     * of that size with the brush. The brush pixel is then copied wherever the mask pixel is
     * non-zero, and every image pixel is visited, so cost grows with image area rather than shape
     * size.
     */
    private void drawMaskedShape(Pen2 pen, Shape shape) {
        GraphicsPath2 gp = GraphicsPath2.fromShape(shape);
        float offsetX = (float) gp.getBounds2D().getMinX();
        float offsetY = (float) gp.getBounds2D().getMinY();
        int bmpWidth = context.sourceImage.getWidth7();
        int bmpHeight = context.sourceImage.getHeight7();
        RasterBitmap maskBitmap = new RasterBitmap(bmpWidth, bmpHeight);
        BaseGraphics maskContext = BaseGraphics.create(maskBitmap);
        // Both helper graphics take the context's state, so the mask and the colour layer share
        // the target's transform.
        GraphicsState graphicsState = new GraphicsState(context, null, false);
        graphicsState.applyTo(maskContext);
        maskContext.drawPath(new Pen2(ArgbColor.getPaletteColorD()), gp);
        RasterBitmap colorBitmap = new RasterBitmap(bmpWidth, bmpHeight);
        BaseGraphics colorContext = BaseGraphics.create(colorBitmap);
        graphicsState = new GraphicsState(context, null, false);
        graphicsState.applyTo(colorContext);
        // The brush fill starts at the path's rounded top-left bounds corner, where the mask's
        // marked pixels begin.
        colorContext.fillRectangle(pen.getBrush(), new IntRectangle(Math.round(offsetX), Math.round(offsetY), bmpWidth + Math.round(offsetX) + 1, bmpHeight + Math.round(offsetY) + 1));

        for (int x0 = 0; x0 < bmpWidth; x0++) {
            for (int y0 = 0; y0 < bmpHeight; y0++) {
                if (maskBitmap.getPixel(x0, y0).getArgbInt() != 0) {
                    // RasterBitmap targets get the pixel written directly, and any other image
                    // receives a 1x1 drawImage for each marked pixel.
                    if (context.sourceImage instanceof RasterBitmap) {
                        ((RasterBitmap) context.sourceImage).setPixel(x0, y0, colorBitmap.getPixel(x0, y0));
                    } else {
                        context.drawImage(colorBitmap, new FloatRectangle(x0, y0, 1.0F, 1.0F), new FloatRectangle(x0, y0, 1.0F, 1.0F), colorContext.getPageUnit());
                    }
                }
            }
        }

    }

    /**
     * Returns thinScale divided by the transform's largest stretch factor, or thinScale unchanged
     * when either diagonal scale term is exactly 1.
     */
    private float computeScale(AffineTransform devTransform, float thinScale) {
        double devScaleX = devTransform.getScaleX();
        double devScaleY = devTransform.getScaleY();
        // Because of the &&, a transform with scaleX 1 and scaleY 3 still returns thinScale
        // unscaled.
        if (devScaleX != 1.0 && devScaleY != 1.0) {
            double deviceScale;
            double determinant;
            // Bits 4 and 32 are TYPE_GENERAL_SCALE and TYPE_GENERAL_TRANSFORM, and with a
            // non-negative determinant its square root is used: scale(2,3) gives sqrt(6) ≈ 2.449,
            // so 1.5 becomes about 0.612.
            if ((devTransform.getType() & 36) != 0 && (determinant = devTransform.getDeterminant()) >= 0.0) {
                deviceScale = Math.sqrt(determinant);
            } else {
                // Otherwise the largest singular value comes from the larger eigenvalue of the
                // transposed matrix times itself. For a uniform scale of 2 (type bit 2 only), sx =
                // shx = 4, sy = 0, hypot = 0, scx2 = 4 and deviceScale = 2.
                double a = devTransform.getScaleX();
                double b = devTransform.getShearX();
                double c = devTransform.getShearY();
                double d = devTransform.getScaleY();
                double sx = a * a + c * c;
                double sy = 2.0 * (a * b + c * d);
                double shx = b * b + d * d;
                double hypot = Math.sqrt(sy * sy + (sx - shx) * (sx - shx));
                double scx2 = (sx + shx + hypot) / 2.0;
                deviceScale = Math.sqrt(scx2);
            }

            return (float) ((double) thinScale / deviceScale);
        } else {
            return thinScale;
        }
    }

    /**
     * A shape counts as empty when its path iterator has no segments at all.
     */
    private boolean isEmpty(Shape shape) {
        return shape.getPathIterator(null).isDone();
    }

    /**
     * Holds the Graphics2D, context and brush state that draw3 changes, and must be created before
     * any of it is modified.
     */
    static class GraphicsStateSnapshot {
        AffineTransform transform;
        Paint paint;
        Shape clip;
        Stroke stroke;
        Matrix savedContextMatrix;
        Matrix savedBrushMatrix;

        GraphicsStateSnapshot(BaseGraphics context, Graphics2D originalGraphics, Pen2 pen) {
            this.transform = originalGraphics.getTransform();
            this.paint = originalGraphics.getPaint();
            this.clip = originalGraphics.getClip();
            this.stroke = originalGraphics.getStroke();
            this.savedContextMatrix = context.getCurrentMatrix();
            this.savedBrushMatrix = pen.getBrush().getMatrix();
        }

        public void restore(BaseGraphics context, Graphics2D g, Pen2 pen) {
            g.setTransform(this.transform);
            g.setPaint(this.paint);
            // The clip is set after the transform is back, because Graphics2D reads a clip in the
            // current user space, the same space getClip returned it in.
            g.setClip(this.clip);
            g.setStroke(this.stroke);
            context.setCurrentMatrix(this.savedContextMatrix);
            pen.getBrush().setMatrix(this.savedBrushMatrix);
        }
    }
}
