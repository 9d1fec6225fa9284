/*
 * Resolves a length from a stroke brush's miter limit. A brush with a stroke path uses a simple
 * multiplier rule, and any other brush is scaled through a ScaleFactorCalculator built from the
 * transform and layout context.
 */
package com.belvovio.signature.internal.c.a.s.internal.scaling;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;

import java.awt.geom.AffineTransform;

public class LengthResolver {
    private final AffineTransform transform;
    private final LineStyle layoutContext;
    private ScaleFactorCalculator cachedScale;

    public LengthResolver(AffineTransform transform, LineStyle layoutContext) {
        this.transform = transform;
        this.layoutContext = layoutContext;
    }

    public float resolve(Brush2 strokeBrush) {
        if (strokeBrush.hasStrokePath()) {
            return fallbackLength(strokeBrush);
        }

        // Built once on first use and reused for later calls, forcing matrix decomposition with
        // the default reference size of 2.
        if (cachedScale == null) {
            cachedScale = new ScaleFactorCalculator(transform, layoutContext, true);
        }

        return cachedScale.scaleLength(strokeBrush.getMiterLimit());
    }

    private float fallbackLength(Brush2 strokeBrush) {
        // baseWidth uses the raw miter limit, before the clamp below. For example, miter 3,
        // original width 2 and minimum width 5 give baseWidth 6, so the multiplier is doubled to
        // 6.
        float baseWidth = layoutContext.getOriginalWidth() * strokeBrush.getMiterLimit();
        float multiplier = strokeBrush.getMiterLimit();
        if (multiplier <= 0) {
            multiplier = 1;
        }

        if (baseWidth >= layoutContext.getMinWidth()) {
            multiplier *= 2;
        }

        return multiplier;
    }
}
