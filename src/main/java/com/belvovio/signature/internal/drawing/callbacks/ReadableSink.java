/*
 * Extends StreamSink with an apply overload that hands a Rect2 to a SegmentWriter.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface ReadableSink extends StreamSink {
    void apply(Rect2 rect, SegmentWriter segmentWriter);
}
