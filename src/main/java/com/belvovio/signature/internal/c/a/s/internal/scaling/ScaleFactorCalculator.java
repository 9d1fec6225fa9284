/*
 * Derives per-axis scale factors from an affine transform and uses them in scaleLength to raise a
 * requested length to at least referenceSize divided by the smaller scale times the layout's
 * effective width. The constructor reads the transform's diagonal directly unless it is forced not
 * to or either diagonal entry is zero. In those cases it decomposes the matrix instead. If
 * decomposition does not yield two values, it falls back to a single uniform factor.
 */
package com.belvovio.signature.internal.c.a.s.internal.scaling;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;

import java.awt.geom.AffineTransform;

public class ScaleFactorCalculator {
    private float scaleX = 1;
    private float scaleY = 1;
    private boolean useFallback = false;
    private float fallbackFactor = 1;
    private final float referenceSize;
    private final LineStyle layoutContext;

    public ScaleFactorCalculator(AffineTransform transform, LineStyle layoutContext, boolean forceFallback) {
        this(transform, layoutContext, forceFallback, 2);
    }

    public ScaleFactorCalculator(AffineTransform transform, LineStyle layoutContext, boolean forceFallback, float referenceSize) {
        this.layoutContext = layoutContext;
        this.referenceSize = referenceSize;

        if (forceFallback || transform.getScaleX() == 0 || transform.getScaleY() == 0) {
            float[] decomposed = MatrixDecomposition.getScaleFactors(Matrix2.wrap(transform));

            if (decomposed.length == 2) {
                scaleX = Math.abs(decomposed[0]);
                scaleY = Math.abs(decomposed[1]);
            } else {
                useFallback = true;
                float scale = MatrixDecomposition.getUniformScale(Matrix2.wrap(transform));

                if (Math.abs(scale) > 0) {
                    // A zero uniform scale leaves fallbackFactor at 1. Otherwise, for example,
                    // scale 4 with reference 2 gives 0.5.
                    fallbackFactor = this.referenceSize / scale;
                }
            }
        } else {
            scaleX = (float) transform.getScaleX();
            scaleY = (float) transform.getScaleY();
        }
    }

    public float scaleLength(float requestedLength) {
        float length = requestedLength <= 0 ? 1 : requestedLength;

        float scaledValue;
        if (useFallback) {
            scaledValue = length * fallbackFactor;
        } else {
            float effectiveSize = layoutContext.getEffectiveWidth();

            // The condition picks the smaller axis scale. For example, scaleX 0.5, scaleY 1,
            // effective width 1, reference 2 and length 1 give max(1, 4) = 4, which is returned as
            // 8.
            if (scaleX == scaleY || scaleX < scaleY) {
                scaledValue = Math.max(length, referenceSize / (scaleX * effectiveSize));
            } else {
                scaledValue = Math.max(length, referenceSize / (scaleY * effectiveSize));
            }
        }

        // Both branches end multiplied by referenceSize, so in fallback mode length 3 with factor
        // 0.5 returns 3.
        return scaledValue * referenceSize;
    }
}
