/*
 * Orders DwgObject records by a rank derived from getVersion. A fixed table gives selected
 * versions negative ranks so they sort first, and every other object ranks by its version number
 * itself. Nulls are rejected with an exception instead of being ordered.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.drawing.engine.exceptions.PclInvalidCharException;

import java.util.Comparator;

class RecordComparator implements Comparator {
    @Override
    public int compare(Object x, Object y) {
        return this.compareRecords((DwgObject) x, (DwgObject) y);
    }

    public final int compareRecords(DwgObject x, DwgObject y) {
        // A null argument throws PclInvalidCharException rather than being placed at either end.
        if (x == null) {
            throw new PclInvalidCharException("First object to compare is null.");
        }

        if (y == null) {
            throw new PclInvalidCharException("Second object to compare is null.");
        }

        // The same instance short-circuits to equality without any ranking.
        if (x == y) {
            return 0;
        }

        int orderX = typeOrder(x);
        int orderY = typeOrder(y);

        // Unlisted versions use the version number as their rank; e.g. version 48 ranks -22 and
        // sorts before version 4 at -13, which in turn sorts before an unlisted version 70.
        if (orderX == 0) {
            orderX = x.getVersion();
        }

        if (orderY == 0) {
            orderY = y.getVersion();
        }

        // Equal ranks return 0, so two distinct objects with the same unlisted version compare as
        // equal.
        if (orderX == orderY) {
            return 0;
        }

        // Compare integral types without subtraction because of possible overflow
        return orderX < orderY ? -1 : 1;
    }

    /**
     * The listed versions map to thirteen distinct ranks from -22 to -10, and 0 is the marker for
     * an unlisted version.
     */
    private int typeOrder(DwgObject item) {
        switch (item.getVersion()) {
            case 4:
                return -13;
            case 5:
                return -12;
            case 42:
                return -10;
            case 49:
                return -11;

            case 66:
                return -15;
            case 67:
                return -14;
            case 56:
                return -19;
            case 60:
                return -18;
            case 52:
                return -20;
            case 50:
                return -21;
            case 48:
                return -22;

            case 62:
                return -17;
            case 64:
                return -16;
        }

        return 0;
    }
}
