/*
 * Stores 16-bit samples with horizontal delta prediction: each sample after the first in a row is
 * kept as its difference from its left neighbour, modulo 65536. Data passes through a
 * ZipEndianReverser wrapped around a CompressedImageData. readBytes lets that chain fill the
 * buffer and then undoes the deltas, while writeBytes applies the deltas before handing the buffer
 * on. Both directions rewrite the caller's buffer in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.binary.conversion.ByteUtils;

public class DeltaImageData16 extends ImageData2 {
    private final ImageData2 inner;

    public DeltaImageData16(byte[] data, Size size) {
        super(size.Clone(), 16);
        CompressedImageData compressed = new CompressedImageData(data, size.Clone(), 16);
        this.inner = new ZipEndianReverser(compressed);
    }

    @Override
    protected boolean needsCopy() {
        // Returns true, unlike PlanarImageData32; here readBytes and writeBytes transform the
        // caller's buffer itself.
        return true;
    }

    @Override
    public byte[] toBytes() {
        return this.inner.toBytes();
    }

    @Override
    public void readBytes(byte[] buffer) {
        // An empty buffer returns at once, without touching the inner chain.
        if (buffer.length == 0) {
            return;
        }

        this.inner.readBytes(buffer);
        this.decodeDelta(buffer);
    }

    @Override
    public void writeBytes(byte[] buffer) {
        if (buffer.length == 0) {
            return;
        }

        // Encoding comes first, so after the call the caller's buffer holds deltas, not the
        // original samples.
        this.encodeDelta(buffer);
        this.inner.writeBytes(buffer);
    }

    /**
     * Each row is w samples of 2 bytes with no padding, so rows start every w * 2 bytes. Columns
     * go right to left and differences come from the untouched copy in row8, so each uses the
     * original left neighbour; column 0 is left as is. Example: 100, 105, 103 becomes 100, 5,
     * 65534, since 103 - 105 wraps to 0xFFFE.
     */
    private void encodeDelta(byte[] pixelData) {
        int col;
        int row;
        int sourceOffset = 0;
        Size size = this.getSize();
        int h = size.getHeight();
        int w = size.getWidth();
        for (row = 0; row < h; row++) {
            int nextOffset = sourceOffset + w * 2;
            int[] row8 = new int[w];
            for (int col2 = 0; col2 < w; col2++) {
                row8[col2] = BitConverter2.toUInt16(pixelData, sourceOffset + col2 * 2);
            }
            col = w - 1;
            while (col > 0) {
                row8[col] = (row8[col] & 0xFFFF) - (row8[col - 1] & 0xFFFF) & 0xFFFF;
                ByteUtils.writeUInt16(row8[col], pixelData, sourceOffset + col * 2);
                int n = col;
                col = n - 1;
            }
            sourceOffset = nextOffset;
        }
    }

    /**
     * Inverse of encodeDelta: a running sum from left to right, with each value masked to 16 bits.
     * Example: 100, 5, 65534 gives 105, then (65534 + 105) & 0xFFFF = 103, restoring 100, 105,
     * 103.
     */
    private void decodeDelta(byte[] pixelData) {
        int col;
        int row;
        int sourceOffset = 0;
        Size size = this.getSize();
        int h = size.getHeight();
        int w = size.getWidth();
        for (row = 0; row < h; row++) {
            int nextOffset = sourceOffset + w * 2;
            int[] row8 = new int[w];
            row8[0] = BitConverter2.toUInt16(pixelData, sourceOffset);
            col = 1;
            while (col < w) {
                row8[col] = BitConverter2.toUInt16(pixelData, sourceOffset + col * 2);
                row8[col] = (row8[col] & 0xFFFF) + (row8[col - 1] & 0xFFFF) & 0xFFFF;
                ByteUtils.writeUInt16(row8[col], pixelData, sourceOffset + col * 2);
                int n = col;
                col = n + 1;
            }
            sourceOffset = nextOffset;
        }
    }
}
