/*
 * Base of the stroke-control renderers: render() registers the renderer itself on the surface's
 * Graphics2D under pathAdjusterKey, then runs the applyStrokeHint hook that subclasses fill in.
 * applyClip adds a fixed offset matrix only while the surface reports low smoothing, and that
 * check needs the surface to be a RasterGraphics.
 */
package com.belvovio.signature.internal.c.a.s.internal.strokecontrol;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RenderingHintKeys;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;

import java.awt.Shape;

public class BaseRenderer {

    /**
     * Identity scale with 0.5 in both translation slots; only applyClip uses it.
     */
    private static final Matrix2 DEFAULT_OFFSET_MATRIX = new Matrix2(1f, 0f, 0f, 1f, 0.5f, 0.5f);

    protected final GraphicsContext surface;

    /**
     * Ctor
     *
     * @param surface Graphics surface.
     */
    public BaseRenderer(GraphicsContext surface) {
        this.surface = surface;
    }

    /**
     * Final, so the order stays fixed: the path-adjuster hint goes first, then whatever stroke
     * hint a subclass supplies.
     */
    public final void render() {
        applyHints();
        applyStrokeHint();
    }

    public Shape transformShape(Matrix2 transform, Shape shape) {
        return MatrixDecomposition.transformShape(transform, shape);
    }

    protected void applyHints() {
        if (surface != null) {
            surface.getGraphics2D().setRenderingHint(RenderingHintKeys.pathAdjusterKey, this);
        }
    }

    protected void applyStrokeHint() {
    }

    // Shifts the shape by half a pixel when the hint is enabled.
    public Shape applyClip(Shape shape) {
        if (isHintEnabled()) {
            shape = MatrixDecomposition.transformShape(DEFAULT_OFFSET_MATRIX, shape);
        }

        return shape;
    }

    protected boolean isHintEnabled() {
        return ((RasterGraphics) surface).isSmoothingLow();
    }
}
