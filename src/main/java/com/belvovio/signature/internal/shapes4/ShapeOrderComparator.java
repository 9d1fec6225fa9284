/*
 * Orders ChartSeries objects by getOrder ascending and breaks ties by getIndex ascending. For
 * example, (order 1, index 5) comes before (order 2, index 0), which comes before (order 2, index
 * 3). Both arguments must be ChartSeries, or the cast throws.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

class ShapeOrderComparator implements Comparator
{
    @Override
    public int compare(final Object first, final Object second) {
        final ChartSeries left = (ChartSeries)first;
        final ChartSeries right = (ChartSeries)second;
        if (left.getOrder() > right.getOrder()) {
            return 1;
        }
        if (left.getOrder() == right.getOrder()) {
            if (left.getIndex() < right.getIndex()) {
                return -1;
            }
            if (left.getIndex() > right.getIndex()) {
                return 1;
            }
            return 0;
        }
        else {
            return -1;
        }
    }
}
