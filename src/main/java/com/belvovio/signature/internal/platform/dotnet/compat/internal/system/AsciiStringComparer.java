/*
 * Compares and hashes strings for a culture, optionally ignoring case. When both strings encode as
 * US-ASCII, comparison goes to the inherited ordinal or ordinal-ignore-case comparer; otherwise it
 * goes to the culture's grouper, with option 1 for ignoring case. Hashing always uses the
 * grouper's sort key, and the Object overloads cast to String and delegate.
 */
package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.globalization.Grouper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

final class AsciiStringComparer extends StringComparer2 {

    private Grouper grouper;
    private boolean ignoreCase;

    /**
     * Shared by every instance; a CharsetEncoder is not safe for concurrent use, so isAscii locks
     * on it and resets it before each check.
     */
    private static CharsetEncoder encoder = Charset.forName("US-ASCII").newEncoder();

    public AsciiStringComparer(CultureHelper cultureHelper, boolean ignoreCase) {
        grouper = cultureHelper.getGrouper();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String arg1, String arg2) {
        // Both strings must be ASCII for the ordinal path; a single non-ASCII string sends the
        // pair to the grouper.
        if (isAscii(arg1) && isAscii(arg2)) {
            return ignoreCase ? ordinalIgnoreCase.compareStrings(arg1, arg2)
                    : ordinal.compareStrings(arg1, arg2);
        }

        // 1 requests a case-insensitive comparison
        long options = ignoreCase ? 1L : 0;
        return grouper.compare(arg1, arg2, options);
    }

    public static boolean isAscii(String s) {
        synchronized (encoder) {
            encoder.reset();
            return encoder.canEncode(s);
        }
    }

    @Override
    public boolean equalStrings(String arg1, String arg2) {
        // Equality comes from comparison, so it follows the same ASCII-or-grouper split.
        return (compareStrings(arg1, arg2) == 0);
    }

    @Override
    public int hashString(String s) {
        if (s == null)
            throw new ArgumentNullException2("s");
        long options = ignoreCase ? 1L : 0;
        return grouper.sortKey(s, options).hashCode();
    }

    @Override
    public int compare(Object value1, Object value2) {
        return compareStrings((String) value1, (String) value2);
    }

    @Override
    public int hashValue(Object obj) {
        return hashString((String) obj);
    }

    @Override
    public boolean equalValues(Object value1, Object value2) {
        return equalStrings((String) value1, (String) value2);
    }

}
