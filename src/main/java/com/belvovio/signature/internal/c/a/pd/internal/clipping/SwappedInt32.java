package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

/**
 * Represents a 32-bit signed integer with its bytes swapped.
 */
public class SwappedInt32 extends BaseObject {
    /**
     * Holds the byte-swapped value of the low 32 bits, always in the range 0..0xFFFFFFFF.
     */
    private long value;

    /**
     * Initializes a new instance of the SwappedInt32 class.
     *
     * @param value An initial value.
     */
    public static SwappedInt32 fromLong(long value) {
        SwappedInt32 retValue = new SwappedInt32();
        retValue.value = 0;

        // Reverses the four low bytes, and bits above 32 are dropped. Example: 0x12345678 becomes
        // 0x78563412, built from 0x78000000 + 0x560000 + 0x3400 + 0x12.
        retValue.value += (value & 0xFFFFFFFFL & 0xFF) << 24 & 0xFFFFFFFFL;
        retValue.value += (value & 0xFFFFFFFFL & 0xFF00) << 8 & 0xFFFFFFFFL;
        retValue.value += (value & 0xFFFFFFFFL & 0xFF0000) >> 8;
        retValue.value += (value & 0xFFFFFFFFL) >> 24;

        return retValue;
    }


    /**
     * Converts the numeric value of the current SwappedInt32 object to its equivalent signed integer value.
     */
    public static long toLong(SwappedInt32 value) {
        return value.value;
    }

    /**
     * Converts the numeric value of the current SwappedInt32 object to its equivalent bytes array.
     * 0 - first byte
     * 3 - fourth byte
     */
    public static byte[] toBytes(SwappedInt32 value) {
        byte[] retValue = new byte[4];

        // Index 0 receives the most significant byte of the stored value. fromLong(0x12345678)
        // therefore yields {0x78, 0x56, 0x34, 0x12}.
        retValue[3] = (byte) ((value.value & 0xFFFFFFFFL) & 0xFF);
        retValue[2] = (byte) (((value.value & 0xFFFFFFFFL) >> 8) & 0xFF);
        retValue[1] = (byte) (((value.value & 0xFFFFFFFFL) >> 16) & 0xFF);
        retValue[0] = (byte) (((value.value & 0xFFFFFFFFL) >> 24) & 0xFF);

        return retValue;
    }

    public void copyTo(SwappedInt32 target) {
        target.value = this.value;
    }

    public SwappedInt32 duplicate() {

        SwappedInt32 target = new SwappedInt32();
        this.copyTo(target);
        return target;
    }

    /**
     * Creates a copy of the current SwappedInt32 numeric object.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean valueEquals(SwappedInt32 other) {
        return other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, null raises AssertionError; without them, the check below
        // returns false.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof SwappedInt32)) {
            return false;
        }

        return valueEquals((SwappedInt32) obj);
    }

    /**
     * Throws NullPointerException when a is null; b may be null.
     */
    public static boolean areEqual(SwappedInt32 a, SwappedInt32 b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((SwappedInt32) target);
    }
}
