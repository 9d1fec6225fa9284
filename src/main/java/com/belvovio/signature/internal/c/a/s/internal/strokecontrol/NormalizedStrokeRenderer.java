/*
 * Stroke-control renderer that asks Java2D to normalize strokes and transforms shapes without the
 * offset or rounding that PureStrokeRenderer adds.
 */
package com.belvovio.signature.internal.c.a.s.internal.strokecontrol;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;

import java.awt.RenderingHints;
import java.awt.Shape;

public class NormalizedStrokeRenderer extends BaseRenderer {

    /**
     * Ctor
     *
     * @param surface Graphics surface.
     */
    public NormalizedStrokeRenderer(GraphicsContext surface) {
        super(surface);
    }

    @Override
    public void applyStrokeHint() {
        // There is no null check here, unlike applyHints, so render() on this subclass needs a
        // non-null surface.
        surface.getGraphics2D().setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
    }

    @Override
    public Shape transformShape(Matrix2 transform, Shape shape) {
        return MatrixDecomposition.transformShape(transform, shape);
    }
}
