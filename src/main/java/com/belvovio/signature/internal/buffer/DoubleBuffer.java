/*
 * Contract for double buffers that adds element get and set by long index to ArrayAccess.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface DoubleBuffer extends ArrayAccess<Double> {
    double getDoubleAt(long index);

    void setDoubleAt(long index, double value);
}
