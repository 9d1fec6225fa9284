package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.dct;

import com.belvovio.signature.internal.caching.ValueCache;

/**
 * Precomputed DCT cosine table.
 */
class CosineTable extends ValueCache
{
    /**
     * Gets the weight for the given i,j index.
     *
     * @param i i index.
     * @param j j index.
     * @return Alpha.
     */
    public final double weightAt(int i, int j)
    {
        // A fresh key is built on every call; cache hits depend on CosineIndex equality by value,
        // not identity.
        return this.getOrCompute(new CosineIndex(i, j));
    }
}
