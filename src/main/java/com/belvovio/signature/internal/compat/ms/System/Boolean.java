/*
 * Static helpers that give Java booleans .NET Boolean behaviour: ordering, equality, conversion to
 * 0 or 1, the text "True"/"False", and parsing. parseBool trims its input and matches either word
 * without regard to case under the invariant culture. tryParseBool wraps parseBool and reports
 * failure through its return value instead of throwing.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public final class Boolean {

    public static int compareBool(boolean self, boolean other) {
        if (self == other) {
            return 0;
        }

        // Unequal values reach here, so false against true gives -1 and true against false gives
        // 1; false sorts first.
        return (self == false) ? -1 : 1;
    }

    public static int compareObject(boolean self, Object obj) {
        // A null argument counts as smaller than any boolean.
        if (obj == null) {
            return 1;
        }

        // The check uses the exact runtime class, so only a boxed java.lang.Boolean passes.
        if (obj.getClass() != java.lang.Boolean.class) {
            throw new ArgumentException("Object is not a Boolean.");
        }

        boolean other = Base64Util.toBoolean(obj);

        if (self && !other) {
            return 1;
        }
        return ((self == other) ? 0 : -1);
    }

    public static boolean areEqual(boolean self, boolean other) {
        return self == other;
    }

    public static int toInt(boolean self) {
        return self ? 1 : 0;
    }

    public static boolean parseBool(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Surrounding whitespace is removed first, so " true " parses as true.
        value = StringHelper.trim(value);

        // The comparison ignores case, so "TRUE", "true" and "tRuE" all match.
        if (StringHelper.compareStrings(value, "True", true, CultureInfo2.getInvariant()) == 0) {
            return true;
        } else if (StringHelper.compareStrings(value, "False", true, CultureInfo2.getInvariant()) == 0) {
            return false;
        }

        throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
    }

    public static boolean tryParseBool(String value, boolean[] result) {
        // The slot is set to false up front, so a caller sees false on every path that returns
        // false.
        result[0] = false;

        if (value == null) {
            return false;
        }

        value = StringHelper.trim(value);

        try {
            result[0] = parseBool(value);
            return true;

        } catch (FormatException e) {
            return false;
        }
    }

    public static String boolToString(boolean self) {
        return self ? "True" : "False";
    }

}
