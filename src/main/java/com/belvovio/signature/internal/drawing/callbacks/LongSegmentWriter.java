/*
 * Extends IntSegmentWriter with a write overload that takes a long array where the inherited
 * method takes an int array.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public interface LongSegmentWriter extends IntSegmentWriter {
    void write(Rect2 rect, long[] integerArray, IntPoint point1, IntPoint point2);
}
