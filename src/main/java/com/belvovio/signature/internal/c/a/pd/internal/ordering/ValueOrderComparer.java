package com.belvovio.signature.internal.c.a.pd.internal.ordering;

import com.belvovio.signature.internal.c.a.pd.internal.comparison.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.comparison.ValueComparer;

/**
 * Orders CellBounds by primary descending, then by secondary ascending.
 */
public class ValueOrderComparer extends ValueComparer {
    public ValueOrderComparer() {
        super(2, 1);
    }

    /**
     * Compares the two objects.
     *
     * @param obj1  The first object.
     * @param dval1 The first object. (optimization for value objects which is not boxed)
     * @param obj2  The second object.
     * @param dval2 The second object. (optimization for value objects which is not boxed)
     * @return If less then 0 then <b>obj1</b> is less then <b>obj2</b>; If greter then 0 then <b>obj1</b> is greater then <b>obj2</b>; otherwise, 0.
     */
    @Override
    public double compare(double dval1, Object obj1, double dval2, Object obj2) {
        CellBounds pos2 = obj2 == ObjectUtils.MISSING ? (CellBounds) (Object) Double.valueOf(dval2) : (CellBounds) obj2;
        CellBounds pos1 = obj1 == ObjectUtils.MISSING ? (CellBounds) (Object) Double.valueOf(dval1) : (CellBounds) obj1;
        // A larger primary sorts first, so primary 5 against 3 gives -1.
        if (pos1.primary > pos2.primary) return -1;
        if (pos1.primary < pos2.primary) return 1;
        if (pos1.primary == pos2.primary) {
            // Equal primaries fall back to secondary, smaller first. Equal in both gives 0.
            if (pos1.secondary < pos2.secondary)
                return -1;
            if (pos1.secondary > pos2.secondary)
                return 1;
        }
        return 0;
    }

    public static ValueOrderComparer instance = new ValueOrderComparer();
}
