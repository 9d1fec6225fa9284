/*
 * Pairs a FormatIdentifiers source with an integer value and a type and size tag. The long
 * constructor also allocates a 4-byte buffer through MemoryCopy and writes the value, cut to 32
 * bits, into it; the deprecated int constructor stores the value with size 1 and allocates no
 * buffer.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

public final class MemoryBlock implements IDisposable {
    
    
    private FormatIdentifiers source;
    private int type;
    private int size;
    private int value;
    private IntPtr buffer;

    private MemoryBlock() {
    }

    public MemoryBlock(final FormatIdentifiers source, final long value) {
        this.source = source;
        this.type = 1;
        this.size = 4;
        this.buffer = MemoryCopy.allocate(4);
        // The cast keeps only the low 32 bits, e.g. 4294967297L becomes 1, and the same truncated
        // value is written to the buffer.
        this.value = (int)value;
        MemoryCopy.writeInt32(this.buffer, (int)value);
    }

    @Deprecated
    public MemoryBlock(final FormatIdentifiers source, final int value) {
        this.source = source;
        this.type = 1;
        this.size = 1;
        this.value = value;
    }

    public FormatIdentifiers getSource() {
        return this.source;
    }

    @Deprecated
    public int getValue() {
        return this.value;
    }

    public int getType() {
        return this.type;
    }

    public int getSize() {
        return this.size;
    }

    private void release(boolean disposing) {
    }

    @Override
    public void dispose() {
        this.release(true);
    }
}
