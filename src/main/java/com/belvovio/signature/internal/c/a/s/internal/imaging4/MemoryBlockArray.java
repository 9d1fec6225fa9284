/*
 * Fixed-size holder of MemoryBlock slots; every slot starts as null and callers fill them through
 * the array returned by getItems.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;

public final class MemoryBlockArray implements IDisposable {
    
    
    private MemoryBlock[] items;

    public MemoryBlockArray() {
        // Default capacity is one slot.
        this.items = new MemoryBlock[1];
    }

    public MemoryBlockArray(final int count) {
        this.items = new MemoryBlock[count];
    }

    /**
     * Returns the internal array itself, so writes through it change this holder's contents.
     */
    public MemoryBlock[] getItems() {
        return this.items;
    }

    @Override
    public void dispose() {
        NoOpHelper.doNothing(this);
    }
}
