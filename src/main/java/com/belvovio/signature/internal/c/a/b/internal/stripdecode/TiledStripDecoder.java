/*
 * Packs scanline samples into rows and LZW-encodes them with GifLzwEncoder, restarting the encoder
 * for each group of strip rows. Whichever decodeScanline overload runs first builds the packer:
 * int samples go through createPacker, and byte samples go through createConvertingPacker with the
 * given ContextState. That first call also builds an encoder bound to its stream and tileHeight,
 * plus a TileRowCounter, and later calls of either overload reuse all of these. setTileHeight must
 * therefore be called before the first decode, because tileHeight is read only when the encoder is
 * created.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.compression.GifLzwEncoder;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;

public class TiledStripDecoder extends PixelPacker {
    private int rowsPerStrip;
    private int tileHeight;
    private boolean planar;
    private int samplesPerPixel;
    private int bitsPerSample;
    private int predictor;
    /**
     * Null until the first decodeScanline call builds it.
     */
    private PixelBuffer pixelBuffer;
    private TileRowCounter rowCounter;

    public TiledStripDecoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    public final int getRowsPerStrip() {
        return rowsPerStrip;
    }

    public final void setRowsPerStrip(int value) {
        rowsPerStrip = value;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    public final void setTileHeight(int value) {
        tileHeight = value;
    }

    public final boolean isPlanar() {
        return planar;
    }

    public final void setPlanar(boolean value) {
        planar = value;
    }

    public final int getSamplesPerPixel2() {
        return samplesPerPixel;
    }

    public final void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    public final int getBitsPerSample() {
        return bitsPerSample;
    }

    public final void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    public final int getPredictor() {
        return predictor;
    }

    public final void setPredictor(int value) {
        predictor = value;
    }

    @Override
    public void decodeScanline(int[] samples, Rect2 region, FlushableWriter stream) {
        if (this.pixelBuffer == null) {
            this.pixelBuffer = createPacker(getOptions(), getWidth(), getHeight(), getStripRowCount());
            GifLzwEncoder encoder = new GifLzwEncoder(stream, tileHeight);
            encoder.startEncoding();
            this.rowCounter = new TileRowCounter(encoder, getHeight(), getStripRowCount());
        }
        this.pixelBuffer.writeInts(samples, this.rowCounter);
    }

    @Override
    public void decodeScanline(byte[] samples, Rect2 region, FlushableWriter stream, ContextState contextState) {
        if (this.pixelBuffer == null) {
            this.pixelBuffer =
                    createConvertingPacker(getOptions(), getWidth(), getHeight(), getStripRowCount(), contextState);
            GifLzwEncoder encoder = new GifLzwEncoder(stream, tileHeight);
            encoder.startEncoding();
            this.rowCounter = new TileRowCounter(encoder, getHeight(), getStripRowCount());
        }
        this.pixelBuffer.writeBytes(samples, this.rowCounter);
    }

    private static class TileRowCounter implements FlushableWriter, Resettable {
        private final GifLzwEncoder encoder;
        private final int tileRows;
        private final int totalRows;
        private int stepRows;
        private int rowsRemaining;
        private int stepRemaining;

        public TileRowCounter(GifLzwEncoder encoder, int totalRows, int tileRows) {
            this.tileRows = tileRows;
            this.encoder = encoder;
            this.totalRows = totalRows;
            reset();
        }

        public final void flush() {
            // Unlike the strip decoder, flush counts a single row rather than closing the current
            // group.
            setMode(1);
        }

        public final void setMode(int rows) {
            // When all of a group's rows are counted, the encoder flushes with the group's row
            // count and restarts for the next group. With 10 rows in groups of 4 it flushes 4, 4
            // and 2. rowsRemaining drops by the full group size and reaches -2 after the last
            // group, so no restart follows.
            stepRemaining -= rows;
            if (stepRemaining == 0) {
                encoder.flushCode(MathUtil.min(stepRows, rowsRemaining));
                rowsRemaining -= stepRows;
                if (rowsRemaining > 0) {
                    stepRemaining = MathUtil.min(stepRows, rowsRemaining);
                    encoder.startEncoding();
                }
            }
        }

        public final void write(byte[] data, int rowsDataLen) {
            // Packed row bytes go straight to the encoder; row counting happens only in setMode.
            encoder.encode(data, rowsDataLen);
        }

        public final void reset() {
            // Restarts counting from the full height and begins a fresh encoding run.
            stepRows = tileRows;
            rowsRemaining = totalRows;
            stepRemaining = MathUtil.min(stepRows, rowsRemaining);
            encoder.startEncoding();
        }
    }
}
