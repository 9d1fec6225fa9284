/*
 * Comparator that treats the same reference as equal and puts null before any value. It compares
 * two strings with the culture's compare info and otherwise uses Comparable from whichever side
 * implements it. Incompatible or non-comparable values become ArgumentException2.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.api.base.internal.calendar.Grouper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.util.Comparator;

@FormatInfoMarker
public final class ObjectComparer implements Comparator {
    // Fields
    public static final ObjectComparer currentComparer = new ObjectComparer(CultureHelper.current());
    public static final ObjectComparer invariantComparer = new ObjectComparer(CultureHelper.invariant());
    private final Grouper compareInfo;

    // Constructors
    public ObjectComparer(CultureHelper culture) {
        if (culture == null) throw new ArgumentNullException2("culture");
        compareInfo = culture.getCompareInfo();
    }

    // Implementation of IComparer
    public int compare(Object x, Object y) {
        // This also covers two nulls, which compare as 0.
        if (x == y) return 0;
        if (x == null) return -1;
        if (y == null) return 1;

        if (this.compareInfo != null && x instanceof String && y instanceof String)
            return this.compareInfo.compareStrings((String) x, (String) y);

        try {
            if (x instanceof Comparable) return ((Comparable) x).compareTo(y);
            // The comparison is reversed and its sign flipped. For example, if y.compareTo(x)
            // returns 7, signum gives 1 and the result is -1. Using signum also avoids negating
            // Integer.MIN_VALUE.
            if (y instanceof Comparable) return -Integer.signum(((Comparable) y).compareTo(x));
        } catch (ClassCastException ex) {
            // A ClassCastException from compareTo becomes an ArgumentException2, and the original
            // exception is not attached.
            throw new ArgumentException2("value A is not of the same type as B");
        }
        throw new ArgumentException2("At least one object must implement Comparable.");
    }
}
