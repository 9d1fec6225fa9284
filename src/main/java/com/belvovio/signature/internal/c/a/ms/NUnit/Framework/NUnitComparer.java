/*
 * Orders two values for the comparison and range matchers; a negative, zero or positive result
 * means x is below, equal to or above y. It tries the null, numeric, string and Comparable rules
 * in that order, and getDefault returns a new instance on every call.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.NUnit.Framework.Constraints.Numerics;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.Convert;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

class NUnitComparer {
    public int compare(Object x, Object y) {
        // Nulls sort first: two nulls give 0, null against a value gives -1, and a value against
        // null gives +1.
        if (x == null) {
            return y == null ? 0 : -1;
        } else if (y == null) {
            return +1;
        }

        if (Numerics.isNumericType(x) && Numerics.isNumericType(y)) {
            return Numerics.compare(x, y);
        }

        // Characters become strings, so 'a' compared with "a" goes through the string comparison.
        if (x instanceof Character) {
            x = Convert.toString(x);
        }
        if (y instanceof Character) {
            y = Convert.toString(y);
        }
        if (x instanceof String && y instanceof String) {
            return StringExtensions.compare((String) x, (String) y);
        }

        if (x instanceof Comparable) {
            return ((Comparable) x).compareTo(y);
        } else if (y instanceof Comparable) {
            // Only y is Comparable, so its result is negated to keep the sign relative to x;
            // y.compareTo(x) of 2 yields -2.
            return -((Comparable) y).compareTo(x);
        }
        throw new ArgumentException("Neither value implements IComparable");
    }

    public static NUnitComparer getDefault() {
        return new NUnitComparer();
    }
}
