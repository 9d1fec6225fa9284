/*
 * Orders ValueLocation entries that hold Border values by one weighted key each: column times
 * 1000, line times 100, 10 when zzZmu is true, plus offset. compare returns the difference of the
 * two keys.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Comparator;

final class BorderOrderComparator implements Comparator {
    private static int compareLocations(ValueLocation first, ValueLocation second) {
        try {
            Border firstBorder = (Border) first.getValue();
            Border secondBorder = (Border) second.getValue();
            return first.getColumn() * 1000 + first.getLine() * 100 + (firstBorder.zzZmu() ? 1 : 0) * 10 + first.getOffset() - (second.getColumn() * 1000 + second.getLine() * 100 + (secondBorder.zzZmu() ? 1 : 0) * 10 + second.getOffset());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareLocations((ValueLocation) first, (ValueLocation) second);
    }
}
