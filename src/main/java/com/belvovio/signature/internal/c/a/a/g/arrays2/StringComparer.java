/*
 * Base for string comparers that serve both as an EqualityComparer and as a Comparator. Subclasses
 * supply three string rules: compare, equality and hash. The untyped equals and hashCode take a
 * fast path to those rules when the arguments are strings and fall back to Object methods
 * otherwise. The typed members cast straight to String.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.core.common.base.platform.collections.generic.EqualityComparer;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Comparator;

public abstract class StringComparer implements EqualityComparer, Comparator {
    protected StringComparer() {
    }

    /**
     * Shared instances bound to the invariant culture; newCultureIgnoreCase instead builds a fresh
     * comparer for the culture current at call time.
     */
    static StringComparer cultureIgnoreCase = new CultureStringComparer(Culture.getInvariantCulture(), true);
    static StringComparer cultureCaseSensitive = new CultureStringComparer(Culture.getInvariantCulture(), false);
    static StringComparer simpleIgnoreCase = new OrdinalStringComparer(true);
    static StringComparer simpleCaseSensitive = new OrdinalStringComparer(false);

    public static StringComparer newCultureIgnoreCase() {
        return new CultureStringComparer(Culture.getCurrentCulture(), true);
    }

    public static StringComparer getSimpleIgnoreCase() {
        return simpleIgnoreCase;
    }

    @Override
    public boolean equals(Object A, Object B) {
        // short-cut
        if (A == B) {
            return true;
        }

        if (A == null || B == null) {
            return false;
        }

        // fast path for strings
        String sa;
        // The subclass rule applies only when both arguments are strings; a mixed pair falls to
        // A.equals.
        if ((sa = TypeUtils.safeCast(A, String.class)) != null) {
            String sb;
            if ((sb = TypeUtils.safeCast(B, String.class)) != null) {
                return equalStrings(sa, sb);
            }
        }

        // slow path
        return A.equals(B);
    }

    @Override
    public int hashCode(Object obj) {
        // Unlike equals, which accepts nulls, hashing a null throws.
        if (obj == null) {
            throw new ArgumentNullException2("obj");
        }

        // fast path for strings
        String s;
        if ((s = TypeUtils.safeCast(obj, String.class)) != null) {
            return hashCodeString(s);
        }

        // slow path
        return obj.hashCode();
    }

    public abstract int compareStrings(String x, String y);

    public abstract boolean equalStrings(String x, String y);

    public abstract int hashCodeString(String x);

    @Override
    public int compare(Object a, Object b) {
        // Unchecked casts: a non-string argument throws ClassCastException, while null passes the
        // cast and reaches compareStrings.
        return compareStrings((String) a, (String) b);
    }

    @Override
    public int hashCodeT(Object obj) {
        return hashCodeString((String) obj);
    }

    @Override
    public boolean equalsT(Object a, Object b) {
        return equalStrings((String) a, (String) b);
    }
}
