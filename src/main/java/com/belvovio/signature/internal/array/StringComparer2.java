/*
 * Compares, tests and hashes strings either exactly or ignoring case, as chosen once in the
 * constructor. The object-typed overrides cast their arguments to String and forward to the string
 * methods, so any other type throws ClassCastException.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.ArgumentNullException;

/**
 * String comparer with optional case-insensitivity.
 */
final class StringComparer2 extends StringComparer3
{
    private boolean ignoreCase;

    public StringComparer2(boolean ignoreCase)
    {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String a, String b)
    {
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    @Override
    public boolean equalsStrings(String a, String b)
    {
        // Case-insensitive equality reuses compareStrings, so equality and ordering agree; the
        // exact path goes through StringFormatter.areEqual.
        return ignoreCase ? compareStrings(a, b) == 0 : StringFormatter.areEqual(a, b);
    }

    @Override
    public int hashString(String s)
    {
        if (s == null)
        {
            // A null string is rejected with ArgumentNullException rather than hashed.
            throw new ArgumentNullException("s");
        }

        // The case-insensitive hash folds each character as compareToIgnoreCase does, so strings
        // equal ignoring case hash alike.
        return ignoreCase ? s.codePoints().map(cp -> Character.toLowerCase(Character.toUpperCase(cp))).reduce(0, (h, cp) -> 31 * h + cp) : s.hashCode();
    }

    @Override
    public int compare(Object a, Object b)
    {
        return compareStrings((String) a, (String) b);
    }

    @Override
    public int hashCodeT(Object s)
    {
        return hashString((String) s);
    }

    @Override
    public boolean equalsT(Object a, Object b)
    {
        return equalsStrings((String) a, (String) b);
    }

}
