/*
 * Declares a cursor over indexed positions that has values and weights, counts before or after an
 * index, and a settable tolerance.
 */
package com.belvovio.signature.internal.shapes4;

interface IndexedCursor
{
    void setTolerance(double value);

    int countBefore(int index);

    int countAfter(int index);

    int firstAt(int limit);

    double valueAt(int pos);

    double weightAt(int pos);

    int lastAt(int limit);
}
