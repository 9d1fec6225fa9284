/*
 * Helpers for boolean values: ordering, equality against boxed objects, and conversion to and from
 * the strings True and False.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.net.core.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.common.net.core.internal.hashing.ShapePathRenderer;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

@ShapePathRenderer
public final class BooleanUtils {
    public static final String TRUE_STRING = "True";
    public static final String FALSE_STRING = "False";

    /**
     * Orders false before true: compare(false, true) is -1 and compare(true, false) is 1.
     */
    public static int compare(boolean a, boolean b) {
        if (a == b) {
            return 0;
        }
        else if (!a) {
            return -1;
        }
        else {
            return 1;
        }
    }

    /**
     * A null argument sorts below a, so the result is 1. Anything other than an exact Boolean
     * throws ArgumentException before conversion.
     */
    public static int compareTo(boolean a, Object b) {
        if (b == null) {
            return 1;
        }
        else if (b.getClass() != Boolean.class) {
            throw new ArgumentException("Object is not a Boolean.");
        }
        boolean val = Convert2.toBoolean(b);
        if (a && !val) {
            return 1;
        }
        else if (a == val) {
            return 0;
        }
        else {
            return -1;
        }
    }

    public static boolean areEqual(boolean a, boolean b) {
        return a == b;
    }


    public static boolean areEqualTo(boolean a, Object b) {
        // Returns false rather than throwing for null or non-Boolean objects.
        if (b == null || b.getClass() != Boolean.class) {
            return false;
        }
        else {
            return Convert2.toBoolean(b) == a;
        }
    }

    public static int toInt32(boolean a) {
        return a ? 1 : 0;
    }

    public static int getTypeCode() {
        return 3;
    }

    /**
     * The format provider is ignored, so the output is always TRUE_STRING or FALSE_STRING.
     */
    public static String toBooleanString(boolean a, FormatProvider formatProvider) {
        return toBooleanString(a);
    }

    public static boolean parse(String str) {
        if (str == null) {
            throw new ArgumentNullException("value");
        }

        // The trimmed text is compared against the literal True and False texts using the default
        // culture. Any other text throws FormatException.
        String strTrim = StringFormatter.trim(str);
        if (StringFormatter.compare(strTrim, "True", true, CultureInfo2.getDefault()) == 0) {
            return true;
        }

        if (StringFormatter.compare(strTrim, "False", true, CultureInfo2.getDefault()) == 0) {
            return false;
        }

        throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
    }

    public static boolean tryParse(String str, boolean[] result) {
        // result[0] is reset to false before anything else, so a failed parse leaves false there.
        // The one-element array carries the value back to the caller.
        result[0] = false;
        if (str == null) {
            return false;
        }

        String strTrim = StringFormatter.trim(str);

        try {
            boolean val = parse(strTrim);
            result[0] = val;
            return true;
        }
        catch (FormatException ex) {
            // Only FormatException is turned into false; other exceptions from parse propagate.
            return false;
        }
    }

    public static String toBooleanString(boolean a) {
        if (a == false) {
            return FALSE_STRING;
        }
        else {
            return TRUE_STRING;
        }
    }

}
