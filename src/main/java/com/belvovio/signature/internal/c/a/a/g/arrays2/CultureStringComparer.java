/*
 * Compares, equates and hashes strings through the CompareInfo of the culture given at
 * construction, passing compare option 1 when case is ignored and 0 otherwise. Equality is derived
 * from compare returning 0, and hashing uses the sort key built under the same option.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.runtime.ported.core.system.globalization.CompareInfo;
import com.belvovio.signature.internal.calendars.Culture;

final class CultureStringComparer extends StringComparer {
    public CultureStringComparer(Culture culture, boolean ignoreCase) {
        // The culture is dereferenced directly, so a null culture fails with a
        // NullPointerException here.
        _compareInfo = culture.getCompareInfo();

        _ignoreCase = ignoreCase;
    }

    private CompareInfo _compareInfo;
    private boolean _ignoreCase;

    @Override
    public int compare(String x, String y) {
        // compare options: 1 ignores case, 0 is the default
        long c = (_ignoreCase) ? 1L : 0L;

        return _compareInfo.compare(x, y, c);
    }

    @Override
    public boolean equals(String x, String y) {
        return compare(x, y) == 0;
    }

    @Override
    public int getHashCode(String s) {
        if (s == null)
            throw new ArgumentNullException2("s");

        long c = (_ignoreCase) ? 1L : 0L;

        return _compareInfo.getSortKey(s, c).hashCode();
    }

    /**
     * The Object overloads cast to String, so any non-String argument throws ClassCastException.
     */
    @Override
    public int compare(Object x, Object y) {
        return compare((String) x, (String) y);
    }

    @Override
    public int hashCodeT(Object obj) {
        return getHashCode((String) obj);
    }

    @Override
    public boolean equalsT(Object x, Object y) {
        return equals((String) x, (String) y);
    }
}
