/*
 * Holds a GUID as four fields: one 32-bit part, two 16-bit parts and one 64-bit part. Equality and
 * hashing compare these values, copy and Clone produce separate instances, and toString renders
 * the usual braced hexadecimal form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.guids;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntegerExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.LongExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ShortExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringExtensions;

/**
 * Represents a globally-unique identifier (GUID).
 */

public class Guid2 extends DisposableBase
{
    private int data1;

    private short data2;

    private short data3;

    /**
     * The last eight bytes as one long: its top 16 bits form the fourth text group and its low 48
     * bits form the fifth.
     */
    private long data4;

    /**
     * Initializes a new Guid2 instance.
     */
    public Guid2()
    {
    }

    /**
     * Initializes a new Guid2 instance.
     */
    public Guid2(int data1, short data2, short data3, long data4)
    {
        this();
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    /**
     * Gets data1.
     */
    public int getData1()
    {
        return this.data1;
    }

    /**
     * Sets data1.
     */
    public void setData1(int value)
    {
        this.data1 = value;
    }

    /**
     * Gets data2.
     */
    public short getData2()
    {
        return this.data2;
    }

    /**
     * Sets data2.
     */
    public void setData2(short value)
    {
        this.data2 = value;
    }

    /**
     * Gets data3.
     */
    public short getData3()
    {
        return this.data3;
    }

    /**
     * Sets data3.
     */
    public void setData3(short value)
    {
        this.data3 = value;
    }

    /**
     * Gets data4.
     */
    public long getData4()
    {
        return this.data4;
    }

    /**
     * Sets data4.
     */
    public void setData4(long value)
    {
        this.data4 = value;
    }

    /**
     * Gets a string representation of this Guid2.
     */
    @Override
    public String toString()
    {
        // Shifting right by 48 keeps the top 16 bits, and the mask keeps the low 48 bits. For
        // example, 0x1122_3344_5566_7788 splits into 0x1122 and 0x3344_5566_7788.
        short data4High = (short) (this.data4 >> 48);
        long data4Low = this.data4 & 0x0000_FFFF_FFFF_FFFFL;

        // The doubled braces give literal braces around the five groups, which are hexadecimal and
        // padded to widths 8, 4, 4, 4 and 12.
        String result = StringExtensions.format(
                "{{{0}-{1}-{2}-{3}-{4}}}",
                new Object[]{
                        IntegerExtensions.toString(this.data1, "X8"),
                        ShortExtensions.toString((short) this.data2, "X4"),
                        ShortExtensions.toString((short) this.data3, "X4"),
                        ShortExtensions.toString(data4High, "X4"),
                        LongExtensions.toString(data4Low, "X12")});

        return result;
    }

    public void copyTo(Guid2 obj)
    {
        // Overwrites all four fields of the target, which must be non-null.
        obj.data1 = this.data1;
        obj.data2 = this.data2;
        obj.data3 = this.data3;
        obj.data4 = this.data4;
    }

    public Guid2 copy()
    {
        Guid2 that = new Guid2();
        this.copyTo(that);
        return that;
    }

    @Override
    public int hashCode()
    {
        // XOR of the parts, with data3 shifted into the upper half; data4 adds only its low 32
        // bits. GUIDs that are equal under equals always hash the same, because both methods read
        // the same fields.
        return this.data1
                ^ this.data2
                ^ (this.data3 << 16)
                ^ (int) this.data4;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // This also returns false for null, because instanceof is false on null.
        if (!(obj instanceof Guid2))
        {
            return false;
        }

        Guid2 that = (Guid2) obj;
        return this.isEqualTo(that);
    }

    /// <summary>
    /// Compares this Guid2 instance with another one.
    /// </summary>
    /// <param name="that">Another Guid2 instance.</param>
    /// <returns>True if both values are equal. Otherwise false.</returns>
    private boolean isEqualTo(Guid2 that)
    {
        // Two GUIDs are equal only if all four parts match.
        return this.data1 == that.data1
                && this.data2 == that.data2
                && this.data3 == that.data3
                && this.data4 == that.data4;
    }

    public static boolean areEqual(Guid2 obj1, Guid2 obj2)
    {
        // Delegates to obj1.equals, so obj1 must be non-null; a null obj2 gives false.
        return obj1.equals(obj2);
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // A non-Guid2 argument throws ClassCastException from the cast.
        copyTo((Guid2)obj);
    }
}
