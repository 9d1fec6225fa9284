/*
 * Stroke-control renderer that requests pure strokes and post-processes every transformed shape
 * itself: matrix transform, then the optional offset, then rounding whose step depends on the
 * surface's smoothing level.
 */
package com.belvovio.signature.internal.c.a.s.internal.strokecontrol;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.rounding.ShapeRounding;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;

import java.awt.RenderingHints;
import java.awt.Shape;

public class PureStrokeRenderer extends BaseRenderer {

    /**
     * Ctor
     *
     * @param surface Graphics surface.
     */
    public PureStrokeRenderer(GraphicsContext surface) {
        super(surface);
    }

    @Override
    public void applyStrokeHint() {
        surface.getGraphics2D().setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    }

    @Override
    public Shape transformShape(Matrix2 transform, Shape shape) {
        // Order matters: the offset from applyClip is added after the transform, so it acts in the
        // transformed coordinates, and rounding runs last on the shifted result.
        shape = MatrixDecomposition.transformShape(transform, shape);
        shape = applyClip(shape);

        Shape result;
        // High smoothing picks roundToEighths; any other level, including low, falls through to
        // roundToHalves.
        if (((RasterGraphics) surface).isSmoothingHigh()) {
            result = ShapeRounding.roundToEighths(shape);
        } else {
            result = ShapeRounding.roundToHalves(shape);
        }
        return result;
    }
}
