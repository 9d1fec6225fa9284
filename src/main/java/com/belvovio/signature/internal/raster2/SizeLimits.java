/*
 * Throws OutOfMemoryException2 when a byte count exceeds either configured limit. A limit of zero
 * or less counts as unset and is skipped.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;

class SizeLimits {
    static void checkSize(long bytes) {
        if ((RegionUtils.getMaxSize() > 0 && bytes > RegionUtils.getMaxSize())
                || (MemoryUtils.getSizeLimit() > 0 && bytes > MemoryUtils.getSizeLimit())) {
            throw new OutOfMemoryException2();
        }
    }
}
