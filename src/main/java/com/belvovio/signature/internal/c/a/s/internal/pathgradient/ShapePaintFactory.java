/*
 * Builds the AWT paint context for a path gradient brush. It chooses between per-pixel evaluation
 * through RasterPaintContext and a pre-rendered texture made by TiledShapeRenderer. The direct
 * route is tried only when the path adjuster hint is present. It is taken when the visible clip
 * area is small enough or the flattened path has few points. Every other case renders the gradient
 * into a bitmap and delegates to the resulting texture brush's context.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathgradient;

import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.BaseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RenderingHintKeys;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextureBrush2;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class ShapePaintFactory {
    private final PathGradientBrush2 source;

    public ShapePaintFactory(PathGradientBrush2 brush) {
        this.source = brush;
    }

    public PaintContext createPaintContext(ColorModel model, Rectangle rectangle, Rectangle2D bounds,
                                           AffineTransform transform, RenderingHints hints) {
        // Without the path adjuster hint the texture route is always used.
        if (hints.containsKey(RenderingHintKeys.pathAdjusterKey)) {
            return this.createTiledContext(model, rectangle, bounds, transform, hints);
        }
        return this.createDefaultContext(model, rectangle, bounds, transform, hints);
    }

    private PaintContext createTiledContext(ColorModel model, Rectangle rectangle, Rectangle2D bounds,
                                            AffineTransform transform, RenderingHints hints) {
        // Wraps a copy of the device transform and then appends the brush's own transform, so the
        // path is flattened directly in device space.
        Matrix2 matrix = Matrix2.wrap(new AffineTransform(transform));
        matrix.append(this.source.getTransform11());
        GraphicsPath2 path = ShapeTransforms.transformShape(this.source.clonePath(), matrix);
        if (hints.containsKey(RenderingHintKeys.graphicsKey)) {
            Rectangle clipBounds = ((GraphicsContext) hints.get(RenderingHintKeys.graphicsKey))
                    .getClip5().getBounds().intersection(rectangle);
            // A clip of at most 1048576 pixels, e.g. 1024 by 1024, is cheap enough to evaluate per
            // pixel, however complex the path.
            if (clipBounds.getWidth() * clipBounds.getHeight() <= 1048576.0) {
                return new RasterPaintContext(source, matrix, path);
            }
        }
        // Otherwise the direct route still wins for paths of up to 512 flattened points; larger
        // ones fall back to the texture.
        if (path.getPoints().length <= 512) {
            return new RasterPaintContext(source, matrix, path);
        }
        return this.createDefaultContext(model, rectangle, bounds, transform, hints);
    }

    private PaintContext createDefaultContext(ColorModel model, Rectangle rectangle, Rectangle2D bounds,
                                              AffineTransform transform, RenderingHints hints) {
        GraphicsContext graphics = null;
        if (hints.containsKey(RenderingHintKeys.graphicsKey)) {
            graphics = (GraphicsContext) hints.get(RenderingHintKeys.graphicsKey);
        }
        Object placeholder = null;
        BaseRenderer renderer;
        // The renderer from the hint is reused when present; otherwise a new one is made around
        // the graphics context, which is null when that hint is absent.
        if (hints.containsKey(RenderingHintKeys.pathAdjusterKey)) {
            renderer = (BaseRenderer) hints.get(RenderingHintKeys.pathAdjusterKey);
        } else {
            renderer = new BaseRenderer(graphics);
        }
        TextureBrush2 texture = new TiledShapeRenderer(source, renderer, transform, hints).render();
        // An identity transform is passed because the texture brush already carries the mapping
        // from bitmap space to device space.
        return texture.createContext(model, rectangle, bounds, new AffineTransform(), hints);
    }
}
