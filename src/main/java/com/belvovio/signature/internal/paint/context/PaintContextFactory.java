/*
 * Creates the Java2D PaintContext for a path-gradient brush, choosing between a per-pixel
 * CachedPaintContext and a context built from MaskRenderer's result. The per-pixel route is tried
 * only when the PATH_ADJUSTER hint is present. Even then, it is used only when the painted area or
 * the path's point count is small enough; every other case goes to MaskRenderer.
 */
package com.belvovio.signature.internal.paint.context;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.StrokeAdjuster;
import com.belvovio.signature.internal.drawing.geometry2.RenderingKeys;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class PaintContextFactory {
    /**
     * 1048576 is 1024 × 1024 pixels.
     */
    private static final int MAX_AREA = 1048576;
    private static final int MAX_ARRAY_LENGTH = 512;
    private final PathGradientBrush2 source;

    public PaintContextFactory(PathGradientBrush2 source) {
        this.source = source;
    }

    public PaintContext createPaintContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        if (hints.containsKey(RenderingKeys.PATH_ADJUSTER)) {
            return this.createCachedContext(model, deviceBounds, userBounds, xform, hints);
        }
        return this.createTiledContext(model, deviceBounds, userBounds, xform, hints);
    }

    private PaintContext createCachedContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // Works on a copy of xform, so appending the brush's own transform leaves the caller's
        // xform as it was passed.
        AffineMatrix transform = AffineMatrix.wrap(new AffineTransform(xform));
        transform.append(this.source.getBrush());
        GraphicsPath2 path = ShapeTransforms.transformShape(this.source.getPath(), transform);
        if (hints.containsKey(RenderingKeys.GRAPHICS)) {
            // Only the part of the graphics shape's bounds that lies inside deviceBounds counts.
            // Example: a 1024x1024 overlap (area 1048576) qualifies, while 1025x1024 does not.
            Rectangle shapeBounds = ((RenderContext2) hints.get(RenderingKeys.GRAPHICS)).getShape().getBounds().intersection(deviceBounds);
            if (shapeBounds.getWidth() * shapeBounds.getHeight() <= 1048576.0) {
                return new CachedPaintContext(this.source, transform, path);
            }
        }
        // When the area test fails or GRAPHICS is absent, a transformed path of at most 512 points
        // still takes the per-pixel route; longer paths go to the tiled context with the untouched
        // xform.
        if (path.getPoints().length <= MAX_ARRAY_LENGTH) {
            return new CachedPaintContext(this.source, transform, path);
        }
        return this.createTiledContext(model, deviceBounds, userBounds, xform, hints);
    }

    private PaintContext createTiledContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        StrokeAdjuster pathAdjuster;
        RenderContext2 graphics = null;
        if (hints.containsKey(RenderingKeys.GRAPHICS)) {
            graphics = (RenderContext2) hints.get(RenderingKeys.GRAPHICS);
        }
        if (hints.containsKey(RenderingKeys.PATH_ADJUSTER)) {
            pathAdjuster = (StrokeAdjuster) hints.get(RenderingKeys.PATH_ADJUSTER);
        } else {
            // Without an adjuster hint, a new StrokeAdjuster is built from graphics, which is null
            // when the GRAPHICS hint is absent.
            pathAdjuster = new StrokeAdjuster(graphics);
        }
        // xform goes to MaskRenderer, and the context for its result is created with an identity
        // transform instead of xform.
        MaskRenderer renderer = new MaskRenderer(this.source, pathAdjuster, xform, hints);
        return renderer.render().createContext(model, deviceBounds, userBounds, new AffineTransform(), hints);
    }
}
