/*
 * Transforms the displacement through the delegate matrix. For each pair of fields it returns a
 * point on the line from that vector to its negation, with left and top weighted by blendX and
 * right and bottom by blendY. getReversedOffsets uses the complementary weights, which gives
 * exactly the negated offsets.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.transform.AffineMatrix;

/**
 * Blends between the delegate's offset and its reflection.
 */
public class BlendedMapping extends BasePathAlignment {

    private final float blendX;
    private final float blendY;
    private final AffineMatrix delegate;

    public BlendedMapping(float alphaX, float alphaY, AffineMatrix delegate) {
        this.blendX = alphaX;
        this.blendY = alphaY;
        this.delegate = delegate;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        return evaluate(dx, dy, blendX, blendY);
    }

    @Override
    public MarginRect getReversedOffsets(float dx, float dy) {
        return evaluate(dx, dy, 1.0F - blendX, 1.0F - blendY);
    }

    /**
     * Each pair equals base * (1 - 2w), so weight 0.25 gives half the vector, 0.5 gives zero and 1
     * gives its negation. A zero displacement returns the new MarginRect with no field set.
     */
    private MarginRect evaluate(float dx, float dy, float firstWeight, float secondWeight) {
        MarginRect result = new MarginRect();
        float distance = dx * dx + dy * dy;

        if (distance == 0.0F) {
            return result;
        }

        float[] base = delegate.transformVector(dx, dy);
        float baseX = base[0];
        float baseY = base[1];
        float reflectedX = -baseX;
        float reflectedY = -baseY;

        result.left = baseX + (reflectedX - baseX) * firstWeight;
        result.top = baseY + (reflectedY - baseY) * firstWeight;
        result.right = baseX + (reflectedX - baseX) * secondWeight;
        result.bottom = baseY + (reflectedY - baseY) * secondWeight;
        return result;
    }
}
