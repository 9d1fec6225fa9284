/*
 * Holds a 128-bit identifier as four fields of 32, 16, 16 and 64 bits, formats it as five
 * hyphen-separated hex groups, and supports copying and value equality. copy, clone and Clone all
 * go through copyTo, and equals, hashCode and areEqual all compare or mix the same four fields.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.types;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.ShortMethods;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class Guid extends CloneBase {
    private int data1;

    public final int getData1() {
        return data1;
    }

    public final void setData1(int value) {
        data1 = value;
    }

    private short data2;

    public final short getData2() {
        return data2;
    }

    public final void setData2(short value) {
        data2 = value;
    }

    private short data3;

    public final short getData3() {
        return data3;
    }

    public final void setData3(short value) {
        data3 = value;
    }

    /**
     * data4 supplies the last two groups of toString: its top 16 bits and its low 48 bits.
     */
    private long data4;

    public final long getData4() {
        return data4;
    }

    public final void setData4(long value) {
        data4 = value;
    }

    /**
     * Leaves every field at zero.
     */
    public Guid() {
    }

    public Guid(int data1, short data2, short data3, long data4) {
        this();
        setData1(data1);
        setData2(data2);
        setData3(data3);
        setData4(data4);
    }

    @Override
    public String toString() {
        // data4 holds the last 16 hex digits: the top 4 and the remaining 12
        short short_abcd_cd = (short) (getData4() >> 48);
        // For data4 = 0x0123456789ABCDEF, the shift and short cast above give 0x0123 whatever the
        // sign of data4, and this mask keeps 0x456789ABCDEF for the 12-digit last group.
        long long_abcdef = getData4() & 0xffffffffffffL;
        // Group widths are 8, 4, 4, 4 and 12 digits, matching the field split.
        return StringHelper.format("{{{0}-{1}-{2}-{3}-{4}}}", new Object[]{Int32.toStringWithFormat(getData1(), "X8"), ShortMethods.toString(getData2(), "X4"), ShortMethods.toString(getData3(), "X4"), ShortMethods.toString(short_abcd_cd, "X4"), Int64Helper.format(long_abcdef, "X12")});
    }

    public void copyTo(Guid dest) {
        Guid target = dest == null ? new Guid() : dest;
        target.data1 = data1;
        target.data2 = data2;
        target.data3 = data3;
        target.data4 = data4;
    }

    public Guid copy() {
        Guid dest = new Guid();
        copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * dest must be a Guid; any other type fails the cast with ClassCastException.
     */
    @Override
    public void CloneTo(Object dest) {
        this.copyTo((Guid) dest);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    private boolean valuesEqual(Guid o) {
        if (getData1() != o.getData1())
            return false;
        if (getData2() != o.getData2())
            return false;
        if (getData3() != o.getData3())
            return false;
        if (getData4() != o.getData4())
            return false;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (ObjectTypes.referenceEquals(null, o))
            return false;
        if (ObjectTypes.referenceEquals(this, o))
            return true;
        if (!(o instanceof Guid))
            return false;
        return valuesEqual((Guid) o);
    }

    /**
     * Mixes the fields with multiplier 31; data4 is folded by XORing its high and low 32-bit
     * halves, and the two shorts are sign-extended when added.
     */
    @Override
    public int hashCode() {
        int h = getData1();
        h = 31 * h + getData2();
        h = 31 * h + getData3();
        h = 31 * h + (int) (getData4() ^ (getData4() >>> 32));
        return h;
    }

    /**
     * a must not be null, because equals is called on it.
     */
    public static boolean areEqual(Guid a, Guid b) {
        return a.equals(b);
    }

}
