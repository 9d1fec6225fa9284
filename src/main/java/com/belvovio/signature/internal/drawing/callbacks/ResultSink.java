/*
 * Receives a byte array with a Rect2 and two IntPoint values, with or without FillSettings;
 * StreamSink.apply takes one as the target of its output.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.FillSettings;

public interface ResultSink {
    void write(Rect2 rect1, byte[] input, IntPoint point1, IntPoint point2, FillSettings fillSettings);

    void write(Rect2 rect, byte[] input, IntPoint point1, IntPoint point2);
}
