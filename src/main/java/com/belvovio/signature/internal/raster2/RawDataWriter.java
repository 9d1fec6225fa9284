/*
 * Result sink that checks a raw pixel write against its rectangle and then passes it to the
 * innermost sink in a chain of writers. The checks require that the start and end points are
 * exactly the rectangle's corners. They also require that the per-line byte count from the
 * settings covers the rectangle's bytes, and that the data array holds enough bytes for every row.
 * Only the outermost writer checks; nested RawDataWriter instances are bypassed.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.IntPoint;

class RawDataWriter extends DisposableBase implements com.belvovio.signature.internal.drawing.callbacks.ResultSink {
    private final com.belvovio.signature.internal.drawing.callbacks.ResultSink target;
    private final RasterImageBase surface;
    private final ContextState rawDataSettings;

    public RawDataWriter(RasterImageBase surface, ContextState rawDataSettings, com.belvovio.signature.internal.drawing.callbacks.ResultSink resultSink) {
        if (rawDataSettings == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("rawDataSettings");
        }

        this.target = resultSink;
        this.surface = surface;
        this.rawDataSettings = rawDataSettings;

        initialize();
    }

    private void initialize() {
    }

    public final void write(com.belvovio.signature.internal.drawing4.Rect2 bounds, byte[] rawPixels, IntPoint anchor, IntPoint limit) {
        if (rawPixels == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("data");
        }

        if (IntPoint.notEqual(anchor, bounds.getLocation())) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (IntPoint.notEqual(limit, new IntPoint(bounds.getRight(), bounds.getBottom()))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // Byte positions come from the bits per pixel. For example, with left 3, right 10 and 4
        // bits, byteOffset = 12 / 8 = 1 and lineWidthBytes = 39 / 8 - 1 + 1 = 4.
        int byteOffset = bounds.getLeft() * rawDataSettings.getClipper().getBitsPerPixel() / 8;
        int lineWidthBytes = (bounds.getRight() * rawDataSettings.getClipper().getBitsPerPixel() - 1) / 8 - byteOffset + 1;
        // The value from getOpacity() is treated as the byte count of one line here and must be at
        // least lineWidthBytes.
        if (rawDataSettings.getOpacity() < lineWidthBytes) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("rawDataSettings", com.belvovio.signature.internal.arrayutil.ErrorText.concat4(new String[]{"The line size for raw data settings is incorrect. Expected ", com.belvovio.signature.internal.arrayutil.Int32.toString(lineWidthBytes), " bytes at least."}));
        }

        int minExpected = rawDataSettings.getOpacity() * bounds.getHeight();
        // A single row needs only its own bytes rather than a full line. For example, a line count
        // of 8 over 3 rows needs 24 bytes, but one row needs lineWidthBytes.
        if (bounds.getHeight() == 1) {
            minExpected = lineWidthBytes;
        }

        if (rawPixels.length < minExpected) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("data", com.belvovio.signature.internal.arrayutil.ErrorText.concat4(new String[]{"The raw data array cannot have less values than specified rectangle. Expected at least ", com.belvovio.signature.internal.arrayutil.Int32.toString(minExpected), " raw data values."}));
        }

        // Unwrap nested writers to reach the innermost sink.
        com.belvovio.signature.internal.drawing.callbacks.ResultSink next = this.target;
        while (com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.isInstanceOf(next, RawDataWriter.class)) {
            RawDataWriter nestedWriter = (RawDataWriter) com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.castTo(next, RawDataWriter.class);
            next = nestedWriter.target;
        }

        next.write(bounds.copy(), rawPixels, anchor.copy(), limit.copy());
    }

    /**
     * The region argument is ignored, and the call goes through the same checks as the
     * four-argument overload.
     */
    public final void write(com.belvovio.signature.internal.drawing4.Rect2 bounds, byte[] rawPixels, IntPoint anchor, IntPoint limit, FillSettings region) {
        write(bounds.copy(), rawPixels, anchor.copy(), limit.copy());
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }
}
