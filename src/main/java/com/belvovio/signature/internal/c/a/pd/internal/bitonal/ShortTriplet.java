/*
 * Holds three 16-bit values, filled from r, g and b arguments or from a flat array of triples. It
 * provides value equality and copying through clone and the BaseObject Clone and CloneTo
 * overrides.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class ShortTriplet extends BaseObject {
    public short second;
    public short first;
    public short third;

    public ShortTriplet() {
    }

    /**
     * r goes to first, g to second and b to third.
     */
    public ShortTriplet(short r, short g, short b) {
        this.first = r;
        this.second = g;
        this.third = b;
    }

    public ShortTriplet(int r, int g, int b) {
        // The casts keep only the low 16 bits: 70000 becomes 4464 and 40000 becomes -25536.
        this((short) r, (short) g, (short) b);
    }

    public static ShortTriplet fromArray(short[] data, int index) {
        // Treats index as a triple number: index 2 reads data[6], data[7] and data[8].
        index *= 3;
        return new ShortTriplet(data[index], data[index + 1], data[index + 2]);
    }

    public void copyTo(ShortTriplet other) {
        other.second = this.second;
        other.first = this.first;
        other.third = this.third;
    }

    public ShortTriplet copy() {
        ShortTriplet retval = new ShortTriplet();
        this.copyTo(retval);
        return retval;
    }

    public Object clone() {
        return this.copy();
    }

    private boolean valuesEqual(ShortTriplet other) {
        return other.second == this.second
                && other.first == this.first
                && other.third == this.third;
    }

    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj)) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;
        // Only ShortTriplet instances can be equal, and only when all three fields match.
        if (!(obj instanceof ShortTriplet)) return false;
        return this.valuesEqual((ShortTriplet) obj);
    }

    public static boolean areEqual(ShortTriplet a, ShortTriplet b) {
        // Calls equals on a, so a null first argument throws NullPointerException.
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object other) {
        // A non-ShortTriplet argument makes the cast throw ClassCastException.
        this.copyTo((ShortTriplet) other);
    }
}
