/*
 * Bridges ResultSink callbacks to an IntSegmentWriter. The four-argument write forwards the
 * rectangle and copies of both points, and passes null in place of the byte buffer. The overload
 * that also takes FillSettings throws NotImplementedException2.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.IntPoint;

class TileWriter implements ResultSink {
    private final IntSegmentWriter sink;

    TileWriter(IntSegmentWriter sink) {
        this.sink = sink;
    }

    @Override
    public void write(final Rect2 rectangle, final byte[] buffer, final IntPoint position, final IntPoint source) {
        // The incoming buffer is dropped, and the points are copied so the sink does not share the
        // caller's instances.
        sink.write(rectangle.toRectangle(), null, position.copy(), source.copy());
    }

    public void write(final Rect2 rectangle1, final byte[] buffer, final IntPoint position1, final IntPoint source1,
                      final FillSettings fill) {
        throw new NotImplementedException2();
    }

}
