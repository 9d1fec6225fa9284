/*
 * Combines hash codes with a multiply-by-33 and XOR step, nesting pairs for longer argument lists.
 * The results are deterministic, so equal inputs always give equal hashes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class HashCodes {
    public static int hashOf(Object x) {
        // Null arguments here and in the object overload of combineHash fail at hashCode().
        return x.hashCode();
    }

    public static int combineHash(Object x1, Object x2) {
        return combineHash(x1.hashCode(), x2.hashCode());
    }

    public static int combineHash(int v1) {
        return v1;
    }

    public static int combineHash(int v1, int v2) {
        // (v1 << 5) + v1 equals v1 * 33, and it overflows silently. For example, combineHash(2, 3)
        // = 66 ^ 3 = 65.
        return ((v1 << 5) + v1) ^ v2;
    }

    public static int combineHash(int v1, int v2, int v3) {
        return combineHash(combineHash(v1, v2), v3);
    }

    public static int combineHash(int v1, int v2, int v3, int v4) {
        // The four values are combined as two pairs and then joined. This is not a left fold, so
        // the result can differ from folding v1 through v4 in order.
        return combineHash(combineHash(v1, v2), combineHash(v3, v4));
    }

    public static int combineHash(int v1, int v2, int v3, int v4, int v5) {
        return combineHash(combineHash(v1, v2, v3, v4), v5);
    }

    public static int combineHash(int v1, int v2, int v3, int v4, int v5, int v6) {
        // The six values become three pair hashes, which are then fed to the three-argument form.
        return combineHash(combineHash(v1, v2), combineHash(v3, v4), combineHash(v5, v6));
    }

    public static int combineHash(int v1, int v2, int v3, int v4, int v5, int v6, int v7) {
        return combineHash(combineHash(v1, v2, v3, v4, v5, v6), v7);
    }

}
