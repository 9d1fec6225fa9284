/*
 * Callback that receives a Rect2, an array of DrawingColor and two IntPoint values;
 * ReadableSink.apply takes one.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public interface SegmentWriter {
    void write(Rect2 rect, DrawingColor[] colors, IntPoint point1, IntPoint point2);
}
