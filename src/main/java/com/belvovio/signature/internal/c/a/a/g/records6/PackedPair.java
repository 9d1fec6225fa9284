/*
 * Holds a byte as two parts, high and low, together with the byte it was built from. getValue
 * rebuilds a byte from high and low, while getPacked returns the stored byte. For example,
 * PackedPair(5, 3) stores low 5, high 3 and packed 0x35, and getValue also gives 0x35. equals and
 * hashCode both use all three fields, so equal pairs hash alike. Clone and CloneTo delegate to
 * copy and copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class PackedPair extends TypedBase {
    private byte high;
    private byte low;
    private byte packed;

    public PackedPair() {
    }

    public PackedPair(byte value) {
        high = (byte) (((int) value & 0xff) >> 4);
        low = (byte) ((int) value & 0xff & 0x03);
        packed = value;
    }

    public PackedPair(byte value1, byte value2) {
        low = value1;
        high = value2;
        packed = (byte) (((int) value2 << 4) | (int) value1);
    }

    public byte getPacked() {
        return packed;
    }

    /**
     * Gets the byte value of this instance.
     *
     * @return The byte value of this instance.
     */
    public byte getValue() {
        // Shifts high into the upper four bits and ORs in low.
        return (byte) ((((int) high & 0xff) << 4) | ((int) low & 0xff));
    }

    public void copyTo(PackedPair hp) {
        hp.high = high;
        hp.low = low;
        hp.packed = packed;
    }

    public PackedPair copy() {
        PackedPair hp = new PackedPair();
        copyTo(hp);
        return hp;
    }

    @Override
    public int hashCode() {
        // Places packed in bits 16 to 23, high in bits 8 to 15 and low in bits 0 to 7.
        return (((int) packed & 0xff) << 16) | (((int) high & 0xff) << 8) | ((int) low & 0xff);
    }

    private boolean sameValue(PackedPair hp) {
        return hp.high == high && hp.low == low && hp.packed == packed;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PackedPair)) {
            return false;
        }
        return sameValue((PackedPair) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((PackedPair) target);
    }
}
