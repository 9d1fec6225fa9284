/*
 * Draws a closed four-point cap whose size follows a StrokeScaler built from the transform and
 * stroke parameters. Each call takes the scaler's factor at 1.0 and places the points around the
 * margin's start point, which arrives here as normalBaseX/Y.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.graphics.rendering.engine.internal.strokes.StrokeScaler;

import java.awt.geom.AffineTransform;

public class TransformedCap extends CapBase {
    private final StrokeScaler scaler;

    public TransformedCap(AffineTransform matrix, StrokeParams strokeParams) {
        this.scaler = new StrokeScaler(matrix, strokeParams, false);
    }

    @Override
    protected void drawCap(
            PathSink path,
            float normalBaseX, float normalBaseY,
            float capDx1, float capDy1,
            float capDx2, float capDy2) {
        float scale = scaler.scaleAt(1.0f);

        // The path visits the first offset turned a quarter turn, the first offset, the opposite
        // quarter turn, then the second offset. For base (0, 0), offset (1, 0) and scale 2, the
        // first three points are (0, 2), (2, 0) and (0, -2).
        float sx1 = normalBaseX - scale * capDy1;
        float sy1 = normalBaseY + scale * capDx1;

        path.moveTo(sx1, sy1);
        path.lineTo2(normalBaseX + scale * capDx1, normalBaseY + scale * capDy1);
        path.lineTo2(normalBaseX + scale * capDy1, normalBaseY - scale * capDx1);
        path.lineTo2(normalBaseX + scale * capDx2, normalBaseY + scale * capDy2);
        path.closePath2();
    }
}
