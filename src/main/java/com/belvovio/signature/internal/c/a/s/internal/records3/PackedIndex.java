package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Packed index value with up to two components.
 */
public final class PackedIndex extends AbstractRecord
{
    // <summary>
    // Field to store the raw packed value.
    // </summary>
    private int packedValue;

    public final int getPackedValue()
    {
        return this.packedValue;
    }

    /**
     * Gets or sets the packed value.
     * When set, sets both high and low components from the packed value.
     */
    public final void setPackedValue(int value)
    {
        // The raw value is kept whole, so bits above 7 survive only here.
        this.packedValue = value;
        // The mask drops everything above bit 7, which makes the shift's sign irrelevant. For
        // example, 0x1A5 gives high 0xA and low 0x5.
        this.high = (value >> 4) & 0xF;
        this.low = value & 0xF;
    }

    // <summary>
    // Field to store the high 4 bits (bits 4-7) of the packed value.
    // </summary>
    private int high;

    // <summary>
    // Field to store the low 4 bits (bits 0-3) of the packed value.
    // </summary>
    private int low;
}
