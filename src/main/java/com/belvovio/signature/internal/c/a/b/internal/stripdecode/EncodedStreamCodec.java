/*
 * Packs int pixel rows into bytes with a PixelPacker buffer, built once in the constructor for the
 * image size and rows per strip, and sends them to the caller's writer. Each call wraps that
 * call's writer in an OutputWrapper, which forwards writes, flushes and row counts unchanged and
 * adds no coding of its own.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class EncodedStreamCodec extends PixelPacker
{
    private OutputWrapper writer;
    private final PixelPacker.PixelBuffer innerCodec;

    public EncodedStreamCodec(final TiffOptions2 options, final int width, final int height) {
        super(options, width, height);
        this.innerCodec = PixelPacker.createPacker(this.getOptions(), width, height, this.getRowsPerStrip());
    }

    @Override
    public void decodeScanline(final int[] pixels, final Rect2 rect, final FlushableWriter flushableWriter) {
        // A null pixel array is ignored and nothing is written.
        if (pixels != null) {
            this.writer = new OutputWrapper(flushableWriter);
            this.innerCodec.writeInts(pixels, this.writer);
        }
    }

    @Override
    public void decodeScanline(final byte[] data, final Rect2 rect, final FlushableWriter flushableWriter, final ContextState contextState) {
        throw new NotImplementedException2();
    }

    /**
     * Passes every call straight through; reset does nothing, so the wrapper keeps no state of its
     * own.
     */
    private static class OutputWrapper implements FlushableWriter, Resettable
    {
        private final FlushableWriter sink;

        public OutputWrapper(final FlushableWriter sink) {
            this.sink = sink;
            this.reset();
        }

        public final void flush() {
            this.sink.flush();
        }

        public final void setMode(final int value) {
            this.sink.setMode(value);
        }

        public final void write(final byte[] data, final int length) {
            this.sink.write(data, length);
        }

        public final void reset() {
        }
    }
}
