/*
 * Adds horizontal delta prediction on 16-bit samples on top of a compressed raster wrapped in
 * EndianSwappedImage. On write, each sample is replaced by its difference from its left neighbour
 * before the rows go down to the inner raster. On read, the rows are fetched from the inner raster
 * and the samples are rebuilt in place by running sums.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.vendor.imaging.drawing.graphics.converters.ByteWriter;

public class PredictedRaster extends RasterBase {
    private final RasterBase inner;

    public PredictedRaster(byte[] bytes, Size2 size) {
        super(size.copy(), 16);
        CompressedRaster compressed = new CompressedRaster(bytes, size.copy(), 16);
        this.inner = new EndianSwappedImage(compressed);
    }

    @Override
	protected boolean needsCopy() {
        // encodeDelta rewrites the array in place, so setData clones it to leave the caller's
        // bytes unchanged.
        return true;
    }

    @Override
	public byte[] getBytes() {
        return this.inner.getBytes();
    }

    @Override
	public void readBytes(byte[] bytes) {
        // An empty array skips the inner raster entirely.
        if (bytes.length == 0) return;
        this.inner.readBytes(bytes);
        this.decodeDelta(bytes);
    }

    @Override
	public void writeBytes(byte[] bytes) {
        if (bytes.length == 0) return;
        this.encodeDelta(bytes);
        this.inner.writeBytes(bytes);
    }

    // Replaces each 16-bit sample of a row with its difference to the previous one.
    private void encodeDelta(byte[] bytes) {
        int rowOffset = 0;
        Size2 size = this.getImage();
        int height = size.getHeight();
        int width = size.getWidth();
        for (int row = 0; row < height; row++) {
            // Rows are taken as packed, width * 2 bytes apart, with one 16-bit sample per pixel.
            int nextRowOffset = rowOffset + (width * 2);
            int[] samples = new int[width];
            for (int col = 0; col < width; col++) {
                samples[col] = BitConverter2.readUInt16(bytes, rowOffset + (col * 2));
            }
            // Runs right to left over the original values kept in samples, and the first column
            // stays as it is; for example, 10, 15, 12 becomes 10, 5, 65533, since 12 - 15 wraps to
            // 65533 under the 0xffff mask.
            for (int col = width - 1; col > 0; col--) {
                samples[col] = (((samples[col] & 0xffff) - (samples[col - 1] & 0xffff)) & 0xffff);
                ByteWriter.instance.writeUInt16(samples[col], bytes, rowOffset + (col * 2));
            }
            rowOffset = nextRowOffset;
        }
    }

    // Reverses encodeDelta by accumulating the differences of each row.
    private void decodeDelta(byte[] bytes) {
        int rowOffset = 0;
        Size2 size = this.getImage();
        int height = size.getHeight();
        int width = size.getWidth();
        for (int row = 0; row < height; row++) {
            int nextRowOffset = rowOffset + (width * 2);
            int[] samples = new int[width];
            samples[0] = BitConverter2.readUInt16(bytes, rowOffset);
            // Runs left to right so each sum uses the already rebuilt left neighbour: 10, 5, 65533
            // gives 10, 15, then 15 + 65533 = 65548, which the mask turns back into 12.
            for (int col = 1; col < width; col++) {
                samples[col] = BitConverter2.readUInt16(bytes, rowOffset + (col * 2));
                samples[col] = (((samples[col] & 0xffff) + (samples[col - 1] & 0xffff)) & 0xffff);
                ByteWriter.instance.writeUInt16(samples[col], bytes, rowOffset + (col * 2));
            }
            rowOffset = nextRowOffset;
        }
    }
}
