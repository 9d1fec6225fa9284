/*
 * 8-bit counterpart of DeltaImageData16: samples are one byte each, rows are getSize().getWidth()
 * bytes long, and differences wrap modulo 256 through the byte cast. The same compressed,
 * endian-reversing chain sits underneath. Deltas are removed after reading and added before
 * writing, both in the caller's buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Size;

public class DeltaImageData8 extends ImageData2 {
    private final ImageData2 inner;

    public DeltaImageData8(byte[] data, Size size) {
        super(size.Clone(), 8);
        CompressedImageData compressed = new CompressedImageData(data, size.Clone(), 8);
        this.inner = new ZipEndianReverser(compressed);
    }

    @Override
    protected boolean needsCopy() {
        return true;
    }

    @Override
    public byte[] toBytes() {
        return this.inner.toBytes();
    }

    @Override
    public void readBytes(byte[] buffer) {
        if (buffer.length == 0) {
            return;
        }

        this.inner.readBytes(buffer);
        this.decodeDelta(buffer);
    }

    @Override
    public void writeBytes(byte[] buffer) {
        // An empty buffer leaves both the buffer and the inner chain untouched.
        if (buffer.length == 0) {
            return;
        }

        this.encodeDelta(buffer);
        this.inner.writeBytes(buffer);
    }

    /**
     * Right-to-left pass over a copy of the row, so every difference uses the original left value.
     * Example: 10, 250, 5 becomes 10, 240, 11, because 5 - 250 = -245 and the byte cast keeps 11.
     */
    private void encodeDelta(byte[] pixelData) {
        int sourceOffset = 0;
        for (int row = 0; row < this.getSize().getHeight(); ++row) {
            int nextOffset = sourceOffset + this.getSize().getWidth();
            byte[] row8 = new byte[this.getSize().getWidth()];
            for (int col = 0; col < this.getSize().getWidth(); ++col) {
                row8[col] = pixelData[sourceOffset + col];
            }
            for (int col = this.getSize().getWidth() - 1; col > 0; --col) {
                row8[col] = (byte) ((row8[col] & 0xFF) - (row8[col - 1] & 0xFF));
                pixelData[sourceOffset + col] = row8[col];
            }
            sourceOffset = nextOffset;
        }
    }

    /**
     * Adds each stored difference to the already restored left value: 10, 240, 11 gives 250, then
     * (11 + 250) cast to byte is 5.
     */
    private void decodeDelta(byte[] pixelData) {
        int sourceOffset = 0;
        for (int row = 0; row < this.getSize().getHeight(); ++row) {
            int nextOffset = sourceOffset + this.getSize().getWidth();
            byte[] row8 = new byte[this.getSize().getWidth()];
            row8[0] = pixelData[sourceOffset];
            for (int col = 1; col < this.getSize().getWidth(); ++col) {
                row8[col] = pixelData[sourceOffset + col];
                row8[col] = (byte) ((row8[col] & 0xFF) + (row8[col - 1] & 0xFF));
                pixelData[sourceOffset + col] = row8[col];
            }
            sourceOffset = nextOffset;
        }
    }
}
