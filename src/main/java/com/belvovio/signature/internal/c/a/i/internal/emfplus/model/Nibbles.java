/*
 * Keeps a byte-sized packed value alongside its high and low four-bit halves; setPacked splits the
 * byte into both halves, while setLow and setHigh each replace one half of packed.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class Nibbles extends PathExecutor {
    private int packed;
    private int high;
    private int low;

    public final int getPacked() {
        return packed;
    }

    public final void setPacked(int value) {
        // Example: 0x3A gives high 3 and low 10.
        packed = value;
        high = (value >> 4) & 0xf;
        low = (value & 0xf);
    }

    public final int getLow() {
        return low;
    }

    public final void setLow(int value) {
        low = value;
        // Keeps the high half of packed and drops the old low half before the OR; the high field
        // is left unchanged.
        packed &= 0xf0;
        packed |= TypeHelper.convertToInt(Byte.valueOf((byte) value), 6);
    }

    public final int getHigh() {
        return high;
    }

    public final void setHigh(int value) {
        high = value;
        // Keeps only the low half of packed before ORing in the shifted value.
        packed &= 0xf;
        packed |= TypeHelper.convertToInt(Byte.valueOf((byte) (value << 4)), 6);
    }

}
