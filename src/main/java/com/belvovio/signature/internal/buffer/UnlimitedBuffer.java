/*
 * Resizable buffer with no length limit: getMaxLength returns -1, so setLength never clamps, and
 * onResize does nothing, so a length change only updates the stored value.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;

public class UnlimitedBuffer extends ResizableBuffer {
    public UnlimitedBuffer(DescriptorKey resourceKey, MemoryScope manager) {
        super(resourceKey, manager);
    }

    @Override
    public long getMaxLength() {
        return -1L;
    }

    @Override
    protected void onResize(long oldValue, long newValue) {
    }
}
