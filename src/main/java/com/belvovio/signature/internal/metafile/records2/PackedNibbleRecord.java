/*
 * Stores an int and splits its low byte into two four-bit halves.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class PackedNibbleRecord extends RecordBase
{
    private int packed;
    private int high;
    private int low;

    public final int getPacked()
    {
        return this.packed;
    }

    public final void setPacked(int value)
    {
        this.packed = value;
        // For example, 0x1A7 gives high 0xA and low 7. Bits above the low byte are kept only in
        // packed.
        this.high =  (((value) >> 4) & 0xF);
        this.low = (value & 0x0000000F);
    }
}
