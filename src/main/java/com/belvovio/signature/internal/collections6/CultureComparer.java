package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CompareInfo;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.util.Comparator;

/**
 * 
 * This class implements a {@link java.util.Comparator} interface with a constructor that takes a
 * CultureInfo. It is used for comparing objects by different rules depending
 * on the culture.
 *
 */
@SerializableAttribute
public final class CultureComparer implements Comparator<Object> {
    /**
     *  Provides a default culture-specific comparer.
     */
    public final static CultureComparer currentCulture = new CultureComparer(CultureInfo2.getCurrentCulture());

    /**
     *  Provides an invariant culture-specific comparer.
     */
    public final static CultureComparer invariantCulture = new CultureComparer(CultureInfo2.getInvariantCulture());

    /**
     * Used only when both arguments are strings. Every other pair goes through Comparable.
     */
    private final CompareInfo compareInfo;

    /**
     * Initializes a new instance of the CultureComparer class for the
     * specified CultureInfo.
     */
    public CultureComparer(final CultureInfo2 culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");

        compareInfo = culture.getCompareInfo();
    }

    /**
     * Compares two objects.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public int compare(Object a, Object b) {
        // This catches the same reference, including two nulls, before the null checks below.
        if (a == b)
            return 0;

        // Null sorts before any non-null value.
        if (a == null)
            return -1;

        if (b == null)
            return 1;

        // Culture-aware ordering applies only when both values are strings. Mixed types fall
        // through to Comparable.
        if (compareInfo != null && a instanceof String && b instanceof String)
            return compareInfo.compare((String) a, (String) b);

        // A ClassCastException from compareTo is reported as an ArgumentException.
        try {
            if (a instanceof Comparable)
                return (((Comparable) a).compareTo(b));

            // Reached only when a is not Comparable.
            if (b instanceof Comparable) // try with opposite
                return -Integer.signum(((Comparable) b).compareTo(a));

        } catch (ClassCastException e) {
            throw new ArgumentException("value A is not of the same type as B");
        }

        // Neither value implements Comparable.
        throw new ArgumentException("At least one object must implement Comparable.");
    }
}
