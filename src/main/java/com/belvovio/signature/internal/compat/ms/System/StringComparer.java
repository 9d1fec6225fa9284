/*
 * An abstract string comparer serving both as an equality comparer and as a java.util.Comparator.
 * Subclasses supply string hashing, equality and ordering. equals and hashCode use those string
 * rules only when the arguments are strings and otherwise fall back to the objects' own methods.
 * The typed and Comparator entry points cast straight to String. Four shared instances cover
 * ordinal and invariant-culture comparison, each with and without case sensitivity.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.util2.TypeHelper;

import java.util.Comparator;

public abstract class StringComparer implements IGenericEqualityComparer, Comparator {
    /**
     * Shared instances created once when the class initializes.
     */
    static StringComparer invariantIgnoreCase = new OrdinalStringComparer(CultureInfo2.getInvariant(), true);

    static StringComparer invariant = new OrdinalStringComparer(CultureInfo2.getInvariant(), false);

    static StringComparer ordinalIgnoreCase = new SimpleStringComparer(true);

    static StringComparer ordinal = new SimpleStringComparer(false);

    protected StringComparer() {
    }

    public static StringComparer newInvariantIgnoreCase() {
        // Despite its name, this builds a new comparer on the current culture at each call, unlike
        // the shared invariant instance.
        return new OrdinalStringComparer(CultureInfo2.getCurrent(), true);
    }

    public static StringComparer getInvariantIgnoreCase() {
        return invariantIgnoreCase;
    }

    public static StringComparer getOrdinal() {
        return ordinal;
    }

    public static StringComparer getOrdinalIgnoreCase() {
        return ordinalIgnoreCase;
    }

    @Override
    public boolean equals(Object x, Object y) {
        // The same reference, including two nulls, is equal; exactly one null is not.
        if (x == y) return true;
        if (x == null || y == null) return false;

        String strX = TypeHelper.tryCast(x, String.class);
        // The string rules apply only when both arguments are strings; mixed or non-string pairs
        // use Object.equals.
        if (strX != null) {
            String strY = TypeHelper.tryCast(y, String.class);
            if (strY != null) {
                return this.equalsStrings(strX, strY);
            }
        }

        return x.equals(y);
    }

    @Override
    public int hashCode(Object obj) {
        // Unlike equals, hashing rejects null.
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }

        String str = TypeHelper.tryCast(obj, String.class);
        if (str != null) {
            return this.hashString(str);
        }

        return obj.hashCode();
    }

    public abstract int hashString(String obj);

    public abstract boolean equalsStrings(String x, String y);

    public abstract int compareStrings(String x, String y);

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to String, so a non-string argument throws ClassCastException.
        return compareStrings((String) o1, (String) o2);
    }

    @Override
    public int hashCodeT(Object obj) {
        // Casts without checking, sending every argument straight to the string hash.
        return hashString((String) obj);
    }

    @Override
    public boolean equalsT(Object x, Object y) {
        return equalsStrings((String) x, (String) y);
    }
}
