/*
 * String comparer that compares ordinally when both strings are ASCII and otherwise uses the
 * culture's CompareInfo, with an option to ignore case. Equality is defined as a comparison result
 * of zero, and hashing uses the CompareInfo sort key. The untyped compare, hashCodeT and equalsT
 * methods cast their arguments to String and pass them on to the typed ones.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CompareInfo;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

final class OrdinalStringComparer extends StringComparer {
    private CompareInfo compareInfo;
    private boolean ignoreCase;

    /**
     * One static encoder is shared by all instances; CharsetEncoder keeps state, hence the lock
     * and reset in canEncodeAscii.
     */
    private static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

    public OrdinalStringComparer(CultureInfo2 culture, boolean ignoreCase) {
        this.compareInfo = culture.getCompareInfo();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String s1, String s2) {
        // The ASCII path avoids culture rules: with ignoreCase it uses OrdinalComparer, otherwise
        // a plain ordinal compare.
        if (canEncodeAscii(s1) && canEncodeAscii(s2)) {
            return ignoreCase ? OrdinalComparer.compareIgnoreCase(s1, s2) : SystemArray.compareOrdinal(s1, s2);
        } else {
            // The options value is 1 when case is ignored and 0 otherwise, and the same value is
            // used for hashing below.
            long options = ignoreCase ? 1L : 0L;
            return compareInfo.compare(s1, s2, options);
        }
    }

    public static boolean canEncodeAscii(String str) {
        synchronized (asciiEncoder) {
        // reset clears state left by an earlier call before the check.
        asciiEncoder.reset();
        return asciiEncoder.canEncode(str);
    }
    }

    @Override
    public boolean equalsStrings(String s1, String s2) {
        return compareStrings(s1, s2) == 0;
    }

    @Override
    public int hashString(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }

        long options = ignoreCase ? 1L : 0L;
        // The hash comes from the sort key built with the same case option that the non-ASCII
        // comparison uses.
        return compareInfo.getSortKey(s, options).hashCode();
    }

    @Override
    public int compare(Object x, Object y) {
        return compareStrings((String) x, (String) y);
    }

    @Override
    public int hashCodeT(Object obj) {
        return hashString((String) obj);
    }

    @Override
    public boolean equalsT(Object obj1, Object obj2) {
        return equalsStrings((String) obj1, (String) obj2);
    }
}
