/*
 * Null-safe equality and hashing helpers. objectsEqual treats two nulls as equal, objectHash gives
 * 0 for null, and doubles compare and hash by their 64-bit patterns from BitConverter2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

public class Equality {
    private Equality() {
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a == b || a.equals(b);
    }

    public static int objectHash(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    public static boolean doublesEqual(double x, double y) {
        return BitConverter2.doubleToInt64Bits(x) == BitConverter2.doubleToInt64Bits(y);
    }

    public static int doubleHash(double x) {
        long bits = BitConverter2.doubleToInt64Bits(x);
        // XORs the high half into the low half; the sign-extending shift only affects bits the int
        // cast discards.
        return (int) (bits ^ (bits >> 32));
    }
}
