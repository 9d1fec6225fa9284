/*
 * Hands int32 pixel rectangles to a TiffJpegWriter that is created on the first readInt32Pixels
 * call and reused until releaseResources disposes it. Byte-pixel input is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffBufferReader;

public class TiffStripWriter extends TiffBufferReader {

    /**
     * Both strip sizes are given to the base class in the same order and are kept to build the
     * TiffJpegWriter.
     */
    private final int stripHeight;
    private final int stripWidth;

    private TiffJpegWriter rowWriter;

    public TiffStripWriter(TiffOptions options, int stripHeight, int stripWidth) {
        super(options, stripHeight, stripWidth);
        this.stripHeight = stripHeight;
        this.stripWidth = stripWidth;
    }

    @Override
    public void readBytePixels(byte[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor, RawDataSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor) {
        // The writer is tied to the bufferProcessor, options, base buffer processor and settings
        // present at this first call; later calls ignore their own bufferProcessor.
        if (rowWriter == null) {
            rowWriter = new TiffJpegWriter(stripHeight, stripWidth, bufferProcessor,
                    getOptions(), getBufferProcessor(), getSettings());
        }
        rowWriter.writePixels(pixels, rect);
    }

    @Override
    protected void releaseResources() {
        // Disposed before the base class releases its own resources; nulling lets a repeat call
        // skip it.
        if (rowWriter != null) {
            rowWriter.dispose();
            rowWriter = null;
        }
        super.releaseResources();
    }

}
