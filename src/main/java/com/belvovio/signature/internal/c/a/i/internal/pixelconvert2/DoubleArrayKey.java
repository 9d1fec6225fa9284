/*
 * Wraps an array of doubles as a value key: the constructor stores what ArrayHelper.cloneArray
 * returns, and equals and hashCode both work from the 64-bit pattern
 * BitConverter2.doubleToInt64Bits gives for each element, so equal keys also hash alike.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;

class DoubleArrayKey {
    private double[] values;


    public DoubleArrayKey(double[] values) {
        this.values = ArrayHelper.cloneArray(values);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An object whose runtime type, as TypeUtils.getType reports it, differs from this one is
        // never equal, so a subclass instance does not match.
        if (obj == null || TypeUtils.getType(this) != TypeUtils.getType(obj)) {
            return false;
        }

        DoubleArrayKey o = (DoubleArrayKey) obj;

        return arrayEquals(this.values, o.values);
    }

    @Override
    public int hashCode() {
        return arrayHash(values);
    }

    public static int arrayHash(double[] values) {
        if (values == null) {
            return 0;
        }

        // Starts at 1 and folds in each element as hash * 31 plus the low 32 bits of its pattern
        // XORed with itself shifted right 32; an empty array gives 1, null gives 0.
        int hashCode = 1;
        for (int i = 0; i < values.length; i++) {
            long v = BitConverter2.doubleToInt64Bits(values[i]);
            hashCode = 31 * hashCode + (int) (v ^ (v >> 32));
        }
        return hashCode;
    }


    public static boolean arrayEquals(double[] a, double[] b) {
        if (a == b) {
            return true;
        }

        if ((a == null) || (b == null) || (a.length != b.length)) {
            return false;
        }

        for (int index = 0; index < a.length; index++) {
            if (BitConverter2.doubleToInt64Bits(a[index]) != BitConverter2.doubleToInt64Bits(b[index])) {
                return false;
            }
        }

        return true;
    }

}
