/*
 * Fills a vector path with a brush while the graphics clip is temporarily replaced by a version
 * reshaped through the same PureStrokeAdjuster that transforms the path. fill wraps the brush and
 * path in a DrawItem for the inherited renderElement. drawWithTransform transforms the path data
 * with the adjuster and calls renderWithClip, which swaps the clip, prepares the adjuster, builds
 * a RenderContext2 and lets RendererFactory pick the renderer.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.Brush2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.PureStrokeAdjuster;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.StrokeAdjuster;
import com.belvovio.signature.internal.c.a.b.internal.shapes.ShapeData;
import com.belvovio.signature.internal.c.a.b.internal.render2.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.render2.RendererFactory;
import com.belvovio.signature.internal.c.a.b.internal.conversion.ShapeConverter;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * Fills paths while the current clip is adjusted by a stroke adjuster.
 */
public class ClipPathRenderer extends BaseRenderer {
    /**
     * One adjuster, built on the same raster context, transforms the fill shape, reshapes the clip
     * and goes into each RenderContext2. toClipPath uses this field even when renderWithClip is
     * given another adjuster.
     */
    private final StrokeAdjuster clipHelper;

    public ClipPathRenderer(RasterGraphics context) {
        super(context);
        clipHelper = new PureStrokeAdjuster(context);
    }


    /**
     * Fills the path with the brush.
     *
     * @param brush brush
     * @param path  vector graphics path
     */
    public void fill(Brush2 brush, GraphicsPath2 path) {
        renderElement(new DrawItem(brush, path));
    }


    @Override
    protected void drawWithTransform(DrawItem drawItem, AffineMatrix transform, AffineMatrix graphicsTransform) {
        Brush2 target = drawItem.target;
        ShapeData shape = drawItem.path.getPathData();
        renderWithClip(target, transform, graphicsTransform, shape, clipHelper.transformShape(transform, shape), clipHelper);
    }

    protected void renderWithClip(Brush2 target, AffineMatrix transform, AffineMatrix graphicsTransform, Shape initialShape, Shape transformedShape, StrokeAdjuster strokeHelper) {
        Shape clip = context.getGraphics3().getClip();
        try {
            context.getGraphics3().setClip(toClipPath(clip));
            strokeHelper.prepare();
            RenderContext2 rctx = new RenderContext2(context, transform, target, graphicsTransform, initialShape, transformedShape, strokeHelper);
            RendererFactory.createRenderer(rctx).render(rctx);
        } finally {
            // Restoring in finally puts back the caller's clip even if preparing or rendering
            // throws.
            context.getGraphics3().setClip(clip);
        }
    }

    private Shape toClipPath(Shape clip) {
        // A null clip means no clipping and is passed through unchanged, so setClip(null) leaves
        // the area unclipped.
        if (clip == null)
            return null;

        Path2D.Double internalClip = new Path2D.Double(clip);
        return ShapeConverter.convert(clipHelper.adjustShape(internalClip));
    }
}
