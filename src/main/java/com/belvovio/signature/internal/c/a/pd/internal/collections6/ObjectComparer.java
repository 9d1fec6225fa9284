/*
 * Orders arbitrary objects with nulls first, string pairs by a culture's CompareInfo, and
 * everything else through Comparable. CURRENT and INVARIANT are shared instances, built once when
 * the class is initialised, from the current and the invariant culture. Comparison failures
 * surface as ArgumentException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.calendar.CompareInfo;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Comparator;

@SerializableMarker
public final class ObjectComparer
        implements Comparator {

    public static final ObjectComparer CURRENT = new ObjectComparer(CultureInfo2.getCurrentCulture());
    public static final ObjectComparer INVARIANT = new ObjectComparer(CultureInfo2.getInvariantCulture());


    /**
     * Leaving compareInfo null makes compare skip the culture path, so strings then fall through
     * to String.compareTo.
     */
    private ObjectComparer() {
        compareInfo = null;
    }


    private CompareInfo compareInfo;


    public ObjectComparer(CultureInfo2 culture) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        this.compareInfo = culture.getCompareInfo();
    }


    @Override
    public int compare(Object object1, Object object2) {
        // Identical references, including two nulls, compare equal before any null handling.
        if (object1 == object2) {
            return 0;
        }

        // Null sorts before every non-null value.
        if (object1 == null) {
            return -1;
        }

        if (object2 == null) {
            return 1;
        }

        if (compareInfo != null && (object1 instanceof String) && (object2 instanceof String)) {
            return compareInfo.compare((String) object1, (String) object2);
        }

        try {
            // The left operand's compareTo is preferred. If only the right one is Comparable, its
            // result is reversed and reduced to -1, 0 or 1, so a 7 from object2.compareTo(object1)
            // becomes -1.
            if (object1 instanceof Comparable) {
                return ((Comparable) object1).compareTo(object2);
            } else if (object2 instanceof Comparable) {
                return -Integer.signum(((Comparable) object2).compareTo(object1));
            }
        } catch (ClassCastException ex) {
            throw new ArgumentException3("value A is not of the same type as B");
        }

        // Reached only when neither object implements Comparable.
        throw new ArgumentException3("At least one object must implement Comparable.");
    }
}
