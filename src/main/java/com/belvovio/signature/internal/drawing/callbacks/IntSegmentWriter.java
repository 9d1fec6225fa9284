/*
 * Callback that receives a Rect2, an int array and two IntPoint values; ReadableTarget.apply takes
 * one.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public interface IntSegmentWriter {
    void write(Rect2 rect, int[] integerArray, IntPoint point1, IntPoint point2);
}
