/*
 * Sorts cells top to bottom by y and, on equal y, by descending x.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ValueComparer;

/**
 * Compares positions of {@link CellFormat} objects by two coordinates
 */
public class PositionComparator extends ValueComparer {


    public static PositionComparator instance;

    public PositionComparator() {
        super(2, 1);
    }

    @Override
    public double compare(double leftValue, Object leftObject, double rightValue, Object rightObject) {
        CellFormat right = (rightObject == ObjectUtils.UNSET) ? (CellFormat) (Object) rightValue : (CellFormat) rightObject;
        CellFormat left = (leftObject == ObjectUtils.UNSET) ? (CellFormat) (Object) leftValue : (CellFormat) leftObject;

        if (left.y < right.y) {
            return -1;
        }

        if (left.y > right.y) {
            return 1;
        }

        if (left.y == right.y) {
            if (left.x > right.x) {
                return -1;
            }

            if (left.x < right.x) {
                return 1;
            }
        }

        return 0;
    }


}
