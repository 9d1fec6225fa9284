/*
 * Writes int32 pixel rectangles without compression, passing each rectangle through a pixel writer
 * to a PlainRowWriter that forwards row endings directly to the caller's processor.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.tiff.buffer.AbstractBufferProcessor;

public class TiffPlainWriter extends TiffPixelWriter {
    private TiffPixelWriterBase encoder;
    private PlainRowWriter rowWriter;

    public TiffPlainWriter(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor) {
        // The pixel writer is made once and reused by later calls.
        if (encoder == null) {
            encoder = createWriter(getOptions(), getWidth(), getHeight(), getBufferProcessor());
        }
        // A null pixel array only ensures the writer exists. Each non-null call wraps that call's
        // bufferProcessor in a new PlainRowWriter, so the target can change between calls.
        if (pixels != null) {
            rowWriter = new PlainRowWriter(bufferProcessor, getOptions());
            encoder.writeInts(pixels, rect, rowWriter);
        }
    }

    @Override
    public void readBytePixels(byte[] data, Rectangle rect, IAdvancedBufferProcessor bufferProcessor, RawDataSettings information) {
        throw new NotImplementedException();
    }

    @Override
    protected void releaseResources() {
        if (encoder != null) {
            encoder.dispose();
            encoder = null;
        }
        super.releaseResources();
    }

    private static class PlainRowWriter extends AbstractBufferProcessor<IAdvancedBufferProcessor> {

        public PlainRowWriter(IAdvancedBufferProcessor processor, TiffOptions options) {
            super(processor, options);
        }

        @Override
        public void finishRow() {
            // Each row ending goes straight to the wrapped processor, one row at a time, rather
            // than being counted into strips.
            getProcessor().finishRow();
        }
    }
}
