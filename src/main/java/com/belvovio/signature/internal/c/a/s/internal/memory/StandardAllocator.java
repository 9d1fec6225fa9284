/*
 * Allocates plain arrays and reports a size as allocatable only when it does not exceed a limit
 * derived from ResourceConfig.getCount.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.util2.TypeHelper;

class StandardAllocator implements Allocator {
    @Override
    public byte[] allocate(int size) {
        return new byte[size];
    }

    @Override
    public final boolean canAllocate(long size) {
        return size <= TypeHelper.clampToBits(getMaxAllocationSize(), 9);
    }

    private int getMaxAllocationSize() {
        // The configured count is used only when it lies between 1 and 83999; zero, negative or
        // larger values fall back to 84000, so a count of 100000 gives 84000.
        return ResourceConfig.getCount() > 0 && ResourceConfig.getCount() < 84000 ?
                ResourceConfig.getCount() : 84000;
    }
}
