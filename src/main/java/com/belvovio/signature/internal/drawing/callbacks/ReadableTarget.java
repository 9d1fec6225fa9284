/*
 * Extends StreamSink with an apply overload that hands a Rect2 to an IntSegmentWriter.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface ReadableTarget extends StreamSink {
    void apply(Rect2 rect, IntSegmentWriter segmentWriter);
}
