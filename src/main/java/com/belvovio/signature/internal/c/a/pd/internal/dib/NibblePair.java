/*
 * Splits a byte into a value from its top four bits and one from its bottom two bits, keeping the
 * original byte alongside. Bits 2 and 3 are dropped from low, so toByte can differ from packed.
 * For example, packed 0x5E gives high 5 and low 2, and toByte returns 0x52. Equality and the hash
 * use all three fields, and copy, Clone and CloneTo transfer them unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.DisposableBase;

/**
 * A byte split into its high four bits and its low two bits.
 */
public class NibblePair extends DisposableBase {

    private byte high;
    private byte low;
    private byte packed;

    public NibblePair() {
    }

    public NibblePair(byte packed) {
        // Masking with 0xff before the shift keeps the sign out. Without it, byte 0xF0 shifted
        // right by 4 gives -1 instead of 15.
        this.high = (byte) ((packed & 0xff) >> 4);
        this.low = (byte) (packed & 0xff & 3);
        this.packed = packed;
    }

    /**
     * The parts are stored without masking, so a low above 3 spills into high's bits of packed.
     * For example, low 0x1F with high 1 packs to 0x1F.
     */
    public NibblePair(byte low, byte high) {
        this.low = low;
        this.high = high;
        this.packed = (byte) (high << 4 | low);
    }


    public byte getHigh() {
        return this.high;
    }

    public byte getLow() {
        return this.low;
    }

    public byte getPacked() {
        return this.packed;
    }

    public void setPacked(byte value) {
        // Recomputes both parts from the new byte, using the same masks as the one-byte
        // constructor.
        this.high = (byte) ((value & 0xff) >> 4);
        this.low = (byte) (value & 0xff & 3);
        this.packed = value;
    }

    public byte toByte() {
        return (byte) ((high & 0xff) << 4 | low & 0xff);
    }

    public void copyTo(NibblePair clone) {
        clone.high = this.high;
        clone.low = this.low;
        clone.packed = this.packed;
    }

    public NibblePair copy() {
        NibblePair clone = new NibblePair();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public int hashCode() {
        // Places packed in bits 16–23, high in bits 8–15 and low in bits 0–7, matching the three
        // fields equals compares. For example, packed 0x5E, high 5 and low 2 hash to 0x5E0502.
        return (this.packed & 0xff) << 16 | (this.high & 0xff) << 8 | this.low & 0xff;
    }

    private boolean sameAs(NibblePair other) {
        return other.high == this.high && other.low == this.low && other.packed == this.packed;
    }

    @Override
    public boolean equals(Object o) {
        if (TypeNameProvider.referenceEquals(null, o)) {
            return false;
        } else if (TypeNameProvider.referenceEquals(this, o)) {
            return true;
        } else {
            return !(o instanceof NibblePair) ? false : this.sameAs((NibblePair) o);
        }
    }

    /**
     * A null left throws NullPointerException, while a null right returns false.
     */
    public static boolean areEqual(NibblePair left, NibblePair right) {
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object other) {
        this.copyTo((NibblePair) other);
    }

}
