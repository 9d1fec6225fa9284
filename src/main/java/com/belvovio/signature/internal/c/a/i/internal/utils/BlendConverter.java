/*
 * Builds a PointArrays from a Blend by allocating factor and position arrays of the same lengths
 * on it and copying the Blend's values into them with arraycopy.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Blend;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.PointArrays;

public final class BlendConverter {
    /**
     * A null blend, or null factor or position arrays, throws NullPointerException.
     */
    public static PointArrays toBlendData(Blend blend) {
        final PointArrays blendData = new PointArrays();

        final float[] factors = blend.getFactors();
        final float[] positions = blend.getPositions();

        blendData.setFactors(new float[factors.length]);
        blendData.setPositions(new float[positions.length]);

        System.arraycopy(factors, 0, blendData.getFactors(), 0, factors.length);
        System.arraycopy(positions, 0, blendData.getPositions(), 0, positions.length);

        return blendData;
    }

    private BlendConverter() {
    }
}
