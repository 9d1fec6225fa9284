/*
 * Comparator that orders two strings with a culture's compare info, passing option value 1L, and
 * hands every other pair of values to the shared current-culture ObjectComparer.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.api.base.internal.calendar.Grouper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.util.Comparator;

@FormatInfoMarker
public class CultureStringComparer implements Comparator {
    // Fields
    private final Grouper compareInfo;

    // Constructors
    public CultureStringComparer() {
        // The current culture is captured once here, so later changes of the current culture do
        // not affect this instance.
        this.compareInfo = CultureHelper.current().getCompareInfo();
    }

    public CultureStringComparer(CultureHelper culture) {
        if (culture == null) throw new ArgumentNullException2("culture");
        this.compareInfo = culture.getCompareInfo();
    }

    // Methods
    public static CultureStringComparer forCurrentCulture() {
        return new CultureStringComparer(CultureHelper.current());
    }

    public static CultureStringComparer forInvariantCulture() {
        return new CultureStringComparer(CultureHelper.invariant());
    }

    // Implementation of IComparer
    public int compare(Object x, Object y) {
        if (x instanceof String && y instanceof String)
            return this.compareInfo.compareStrings((String) x, (String) y, 1L);
        // Mixed or non-string pairs go to ObjectComparer, which puts null first and throws
        // ArgumentException2 when neither value implements Comparable.
        return ObjectComparer.currentComparer.compare(x, y);
    }
}
