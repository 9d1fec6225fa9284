/*
 * Compares, equates and hashes strings under a culture's CompareInfo, with one flag choosing
 * case-insensitive or default comparison. The typed methods do the work. The Object overloads cast
 * their arguments to String and delegate to them, so a non-String argument raises
 * ClassCastException.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CompareInfo;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/**
 * Provides methods to compare two strings using the comparison rules of a culture.
 *
 */
final class StringComparer extends StringComparer3 {
    private boolean ignoreCase;
    private CompareInfo compareInfo;

    public StringComparer(CultureInfo2 culture, boolean ignoreCase) {
        this.compareInfo = culture.getCompareInfo();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String x, String y) {
        // 1 ignores case, 0 uses the default comparison
        long options = this.ignoreCase ? 1L : 0L;
        return this.compareInfo.compare(x, y, options);
    }

    @Override
    public boolean equalsStrings(String x, String y) {
        // Equality is defined by the culture comparison, so it agrees with compareStrings rather
        // than String.equals.
        return this.compareStrings(x, y) == 0;
    }

    @Override
    public int hashString(String s) {
        // Unlike compareStrings, which passes nulls straight to CompareInfo, hashing rejects null.
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        long options = this.ignoreCase ? 1L : 0L;
        // Uses the same options as compareStrings, so hashing follows the chosen case mode.
        return this.compareInfo.getSortKey(s, options).hashCode();
    }

    @Override
    public int compare(Object x, Object y) {
        return compareStrings((String)x, (String)y);
    }

    @Override
    public int hashCodeT(Object obj) {
        return hashString((String)obj);
    }

    @Override
    public boolean equalsT(Object x, Object y) {
        return equalsStrings((String)x, (String)y);
    }
}
