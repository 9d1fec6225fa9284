/*
 * Static wrappers for double arithmetic. round and sqrt go to MathUtils and the rest use plain
 * Java operators, so division by zero gives infinity or NaN rather than throwing.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;

class DoubleMath {
    public static double add(double val1, double val2) {
        return val1 + val2;
    }

    public static double subtract(double val1, double val2) {
        return val1 - val2;
    }

    public static double round(double val) {
        return MathUtils.round(val);
    }

    public static double negate(double val) {
        return -val;
    }

    public static double divide(double val1, double val2) {
        return val1 / val2;
    }

    public static double multiply(double val1, double val2) {
        return val1 * val2;
    }

    public static double sqrt(double val) {
        return MathUtils.sqrt(val);
    }
}
