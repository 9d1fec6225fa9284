/*
 * Normalizes a requested render size and computes the per-axis scale matrix that maps the
 * requested size onto the normalized one, returning both in a ScaleInfo.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasdrawing;

import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.canvasutils.SizeNormalizer;

public final class ScaleHelper {
    public static ScaleInfo createScale(SizeF2 renderSize) {
        SizeF2 clampedRenderSize = SizeNormalizer.normalize(renderSize);
        Matrix2 scale = computeScale(clampedRenderSize, renderSize);
        return new ScaleInfo(clampedRenderSize, scale);
    }

    /**
     * Each axis is normalized over requested. For example, a 4000×2000 request normalized to
     * 2000×1000 gives 0.5 on both axes. A zero requested dimension yields an infinite or NaN float
     * rather than an exception.
     */
    private static Matrix2 computeScale(SizeF2 clampedRenderSize, SizeF2 renderSize) {
        float scaleX = clampedRenderSize.getWidth() / renderSize.getWidth();
        float scaleY = clampedRenderSize.getHeight() / renderSize.getHeight();

        Matrix2 scale = new Matrix2();
        scale.scale(scaleX, scaleY);
        return scale;
    }

    private ScaleHelper() {
    }
}
