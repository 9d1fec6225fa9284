/*
 * Orders arbitrary objects as a java.util.Comparator. A pair of strings goes to a culture's
 * CompareInfo, and any other pair goes to the shared current-culture ObjectComparer. The
 * CompareInfo is fixed at construction, taken either from the current culture or from a given
 * culture.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.calendar.CompareInfo;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Comparator;

@SerializableMarker
public class CultureComparer
        implements Comparator {

    private CompareInfo compareInfo;


    public CultureComparer() {
        this.compareInfo = CultureInfo2.getCurrentCulture().getCompareInfo();
    }


    public CultureComparer(CultureInfo2 culture) {
        // A null culture is rejected here, before getCompareInfo would be called on it.
        if (culture == null) {
            throw new ArgumentNullException2(("culture"));
        }

        this.compareInfo = culture.getCompareInfo();
    }


    public static CultureComparer forCurrentCulture() {
        return new CultureComparer(CultureInfo2.getCurrentCulture());
    }


    public static CultureComparer forInvariantCulture() {
        return new CultureComparer(CultureInfo2.getInvariantCulture());
    }


    @Override
    public int compare(Object x, Object y) {
        if (x instanceof String && y instanceof String) {
            return compareInfo.compare((String) x, (String) y, 1L);
        } else {
            // Nulls, Comparable values and a string paired with a non-string ignore this
            // instance's culture and use the current-culture comparer instead.
            return ObjectComparer.CURRENT.compare(x, y);
        }
    }
}
