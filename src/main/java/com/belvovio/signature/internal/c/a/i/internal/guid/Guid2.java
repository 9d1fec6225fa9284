/*
 * Stores a GUID-style identifier as one 32-bit, two 16-bit and one 64-bit field, and renders it as
 * five hyphen-separated groups in braces. Equality and hashing compare all four fields by value,
 * so two instances with the same fields act as the same map key. copy, clone and Clone each build
 * a fresh instance and pass it to copyTo, and CloneTo calls copyTo directly.
 */
package com.belvovio.signature.internal.c.a.i.internal.guid;

import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class Guid2 extends CloneableBase {
    private int data1;
    private short data2;
    private short data3;
    private long data4;

    public Guid2() {
    }

    public Guid2(int data1, short data2, short data3, long data4) {
        this();
        this.setData1(data1);
        this.setData2(data2);
        this.setData3(data3);
        this.setData4(data4);
    }

    public final int getData1() {
        return this.data1;
    }

    public final void setData1(int value) {
        this.data1 = value;
    }

    public final short getData2() {
        return this.data2;
    }

    public final void setData2(short value) {
        this.data2 = value;
    }

    public final short getData3() {
        return this.data3;
    }

    public final void setData3(short value) {
        this.data3 = value;
    }

    public final long getData4() {
        return this.data4;
    }

    public final void setData4(long value) {
        this.data4 = value;
    }

    /**
     * Shifting data4 right by 48 sign-extends it, but the short cast keeps only the low 16 bits.
     * For data4 = 0x8000000000000001 the fourth group is therefore 8000. The mask 281474976710655L
     * is 2^48 - 1, which leaves 000000000001 for the last group.
     */
    public String toString() {
        // data4 holds the last two groups: its upper 16 bits and its lower 48 bits
        return StringFormatter.format("{{{0}-{1}-{2}-{3}-{4}}}", new Object[]{IntParser.format(this.getData1(), "X8"), ShortFormatter.format((short) this.getData2(), "X4"), ShortFormatter.format((short) this.getData3(), "X4"), ShortFormatter.format((short) (this.getData4() >> 48), "X4"), CadHandle.format(this.getData4() & 281474976710655L, "X12")});
    }

    public void copyTo(Guid2 target) {
    }

    public Guid2 copy() {
        Guid2 target = new Guid2();
        this.copyTo(target);
        return target;
    }

    public Object clone() {
        return this.copy();
    }

    private boolean isEqualTo(Guid2 other) {
        return this.data1 == other.data1 && this.data2 == other.data2 && this.data3 == other.data3 && this.data4 == other.data4;
    }

    public boolean equals(Object obj) {
        // Null gives false, the same reference gives true, and any object that is not a Guid2
        // gives false before any field is compared.
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        } else if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        } else {
            return !(obj instanceof Guid2) ? false : this.isEqualTo((Guid2) obj);
        }
    }

    public int hashCode() {
        // Folds the fields together with multiplier 31. data2 and data3 are sign-extended to int,
        // and data4 is reduced by XOR of its high and low 32 bits. Equal field sets therefore hash
        // alike, as equals requires.
        int h = this.data1;
        h = 31 * h + this.data2;
        h = 31 * h + this.data3;
        h = 31 * h + (int) (this.data4 ^ (this.data4 >>> 32));
        return h;
    }

    public static boolean areEqual(Guid2 a, Guid2 b) {
        // Throws NullPointerException when a is null; b may be null, and then the result is false.
        return a.equals(b);
    }

    public Object Clone() {
        return this.copy();
    }

    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not a Guid2.
        this.copyTo((Guid2) target);
    }
}
