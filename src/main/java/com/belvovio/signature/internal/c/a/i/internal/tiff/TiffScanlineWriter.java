/*
 * Writes pixel rectangles row by row into a RowBufferWriter that delivers them to the caller's
 * buffer processor. It accepts both int32 pixels and raw bytes described by RawDataSettings.
 * Whichever read method runs first builds the pixel writer, with createWriter for ints or
 * createRawWriter for bytes, along with the row chain. The other method then reuses them.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.compression.RowBufferWriter;
import com.belvovio.signature.internal.tiff.buffer.AbstractBufferProcessor;

public class TiffScanlineWriter extends TiffPixelWriter {
    private TiffPixelWriterBase encoder;
    private ScanlineRowWriter rowWriter;

    public TiffScanlineWriter(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    private int rowsPerStrip;

    public int getRowsPerStrip() {
        return rowsPerStrip;
    }

    public void setRowsPerStrip(int value) {
        rowsPerStrip = value;
    }

    /**
     * Captured by the RowBufferWriter when the chain is built, so it must be set before the first
     * read call; a later change does not reach it.
     */
    private int tileWidth;

    public int getTileWidth() {
        return tileWidth;
    }

    public void setTileWidth(int value) {
        tileWidth = value;
    }

    private boolean planar;

    public boolean getPlanar() {
        return planar;
    }

    public void setPlanar(boolean value) {
        planar = value;
    }

    private int predictor;

    public int getPredictor() {
        return predictor;
    }

    public void setPredictor(int value) {
        predictor = value;
    }

    private int samplesPerPixel;

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    private int photometric;

    public int getPhotometric() {
        return photometric;
    }

    public void setPhotometric(int value) {
        photometric = value;
    }

    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor) {
        // Only the first call's bufferProcessor is wired into the RowBufferWriter, and start runs
        // before any row is written.
        if (encoder == null) {
            encoder = createWriter(getOptions(), getWidth(), getHeight(), getBufferProcessor());
            RowBufferWriter b = new RowBufferWriter(bufferProcessor, tileWidth);
            b.start();
            rowWriter = new ScanlineRowWriter(b, getOptions());
        }
        encoder.writeInts(pixels, rect, rowWriter);
    }

    private static class ScanlineRowWriter extends AbstractBufferProcessor<RowBufferWriter> {

        public ScanlineRowWriter(RowBufferWriter rowBufferWriter, TiffOptions options) {
            super(rowBufferWriter, options);
        }

        @Override
        public void finishRow() {
            // Every finished row is reported as one completed row, so the RowBufferWriter sees
            // rows one at a time.
            finishRows(1);
        }
    }

    @Override
    public void readBytePixels(byte[] data, Rectangle rect, IAdvancedBufferProcessor bufferProcessor, RawDataSettings information) {
        // The raw writer takes the RawDataSettings of this first call; later byte calls with other
        // settings reuse it.
        if (encoder == null) {
            encoder = createRawWriter(getOptions(), getWidth(), getHeight(), information, getBufferProcessor());

            RowBufferWriter b = new RowBufferWriter(bufferProcessor, tileWidth);
            b.start();
            rowWriter = new ScanlineRowWriter(b, getOptions());
        }
        encoder.writeBytes(data, rect, rowWriter);
    }

    @Override
    protected void releaseResources() {
        if (encoder != null) {
            encoder.dispose();
            encoder = null;
        }
        super.releaseResources();
    }
}
