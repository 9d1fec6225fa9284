/*
 * A PackedModeSet whose two mode lookups both return the single tag byte as an unsigned value,
 * whatever the base class holds, and which always reports itself valid.
 */
package com.belvovio.signature.internal.shapes4;

class ByteValueRecord extends PackedModeSet {
    private final byte tag;

    public ByteValueRecord(int byteCount, int shiftBits, int loAlt, byte tag) {
        super(byteCount, shiftBits, loAlt);
        this.tag = tag;
    }

    public ByteValueRecord(int maxValue, int[] upperLimits, int[] altLimits, byte tag) {
        super(maxValue, upperLimits, altLimits);
        this.tag = tag;
    }

    @Override
    public int getAltModeAt() {
        // A tag of (byte) 0xF0 reads as 240, not -16.
        return tag & 0xff & 0xff;
    }

    @Override
    public int decodeModeAt() {
        return tag & 0xff & 0xff;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
