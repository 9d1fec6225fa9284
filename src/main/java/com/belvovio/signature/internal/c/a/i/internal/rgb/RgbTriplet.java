/*
 * Holds three bytes with copy, clone and value-equality support for use as a small color value.
 * copyTo is the single copying step, and copy, Clone and CloneTo all delegate to it. equals and
 * hashCode both read exactly the three fields, so equal triplets always hash alike.
 */
package com.belvovio.signature.internal.c.a.i.internal.rgb;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class RgbTriplet extends CloneableBase {

    private byte first;
    private byte second;
    private byte third;

    public final byte getFirst() {
        return first;
    }

    public final void setFirst(byte value) {
        first = value;
    }

    public final byte getSecond() {
        return second;
    }

    public final void setSecond(byte value) {
        second = value;
    }

    public final byte getThird() {
        return third;
    }

    public final void setThird(byte value) {
        third = value;
    }

    /**
     * Overwrites all three bytes of target, which must not be null.
     */
    public void copyTo(RgbTriplet target) {
        target.first = this.first;
        target.second = this.second;
        target.third = this.third;
    }

    public RgbTriplet copy() {
        RgbTriplet copy = new RgbTriplet();
        this.copyTo(copy);
        return copy;
    }

    private boolean valuesEqual(RgbTriplet other) {
        return this.second == other.second && this.first == other.first && this.third == other.third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RgbTriplet)) return false;
        RgbTriplet rtobj = (RgbTriplet) obj;
        return this.valuesEqual(rtobj);
    }

    @Override
    public int hashCode() {
        // Shifts bind tighter than & and &, tighter than ^, so this is (third & 0xff) ^ (second <<
        // 8) ^ (first << 16). For 1, 2, 3 that gives 0x10203, which is 66051. A negative first or
        // second byte is sign-extended before shifting, which sets the high bits.
        return this.third & 0xff ^ this.second << 8 ^ this.first << 16;
    }

    /**
     * Calls equals on first, so first must not be null; a null second gives false.
     */
    public static boolean equal(RgbTriplet first, RgbTriplet second) {
        return first.equals(second);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((RgbTriplet)target);
    }
}
