/*
 * Compares, hashes and tests strings for equality, either exactly or ignoring case, as fixed at
 * construction. The Object overloads cast to String and forward to the string methods, so a
 * non-String argument throws ClassCastException.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.exceptions.ArgumentNullException;

/**
 * Internal use only.
 *
 */
final class StringComparer extends StringComparer2 {

    private boolean ignoreCase;

    public StringComparer(boolean ignoreCase) {
        super();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String a, String b) {
        if (ignoreCase) {
            return a.compareToIgnoreCase(b);
        }
        return a.compareTo(b);
    }

    @Override
    public boolean equalStrings(String a, String b) {
        // Case-insensitive equality reuses compareStrings, so it agrees with the ordering.
        if (ignoreCase) {
            return compareStrings(a, b) == 0;
        }
        return StringHelper.isEqual(a, b);
    }

    @Override
    public int hashString(String s) {
        // Null is rejected here, while compareStrings throws NullPointerException from the String
        // method instead.
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        if (ignoreCase) {
            // Folding each character as compareToIgnoreCase does gives strings that differ only in
            // case the same hash, as a hashed lookup ignoring case requires.
            int h = 0;
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                // Example: "Ab" and "aB" both fold to 97 then 98, giving 31*97+98 = 3105.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
            return h;
        }
        return s.hashCode();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String)o1, (String)o2);
    }

    @Override
    public int hashValue(Object o) {
        return hashString((String)o);
    }

    @Override
    public boolean equalValues(Object o1, Object o2) {
        return equalStrings((String)o1, (String) o2);
    }
}
