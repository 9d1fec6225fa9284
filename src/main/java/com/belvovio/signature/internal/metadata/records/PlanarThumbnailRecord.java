/*
 * Writes a thumbnail resource block with id 1033 whose pixels follow the inherited 28-byte header
 * as three whole planes. It reuses the header fields, pixels and length logic of ThumbnailRecord
 * and replaces only write. That write has no JPEG branch, so the format value only reaches the
 * header. It fills a buffer from BufferUtils and copies it to the base stream.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;

public final class PlanarThumbnailRecord extends ThumbnailRecord
{
    public PlanarThumbnailRecord() {
        this.setId((short)1033);
    }

    // Writes the pixels as separate blue, green and red planes.
    @Override
    protected void write(final StreamSlice stream) {
        this.writeHeader(stream);
        final int[] pixels = this.getPixels();
        // One byte per channel per pixel is requested; if the buffer is not exactly that size, the
        // chunked path below is used instead.
        final ByteBuffer2 buffer = BufferUtils.createBuffer(pixels.length * 3);
        try {
            final int maxSize = buffer.size();
            if (maxSize == pixels.length * 3) {
                // Plane offsets equal the pixel count: with 4 pixels, blue fills bytes 0-3, green
                // 4-7 and red 8-11.
                final int step = pixels.length;
                final int step2 = pixels.length * 2;
                for (int i = 0; i < pixels.length; ++i) {
                    final int argb = pixels[i];
                    final byte r = (byte)(argb >> 16 & 0xFF);
                    final byte g = (byte)(argb >> 8 & 0xFF);
                    final byte b = (byte)(argb & 0xFF);
                    buffer.setByte(i, b);
                    buffer.setByte(i + step, g);
                    buffer.setByte(i + step2, r);
                }
                buffer.copyTo(stream.getBaseStream());
            }
            else {
                // bufferPos carries over between the three planes, so a plane may start
                // mid-buffer; each time the buffer fills, it is flushed to the stream and reused
                // from position 0.
                int bufferPos = 0;
                int dataPos = 0;
                int count = pixels.length;
                while (count > 0) {
                    // Example with 5 pixels and a 4-byte buffer: blue writes 4, flushes and leaves
                    // 1; green adds 3, flushes and leaves 2; red adds 2, flushes and leaves 3 for
                    // the final partial copy, 15 bytes in all.
                    final int size = MathHelper.min(count, maxSize - bufferPos);
                    count -= size;
                    for (int i2 = size; i2 > 0; --i2) {
                        // The low byte of each ARGB int is the blue channel.
                        final byte v = (byte)(pixels[dataPos] & 0xFF);
                        buffer.setByte(bufferPos++, v);
                        ++dataPos;
                    }
                    if (bufferPos == maxSize) {
                        buffer.copyTo(stream.getBaseStream());
                        bufferPos = 0;
                    }
                }
                dataPos = 0;
                count = pixels.length;
                while (count > 0) {
                    final int size = MathHelper.min(count, maxSize - bufferPos);
                    count -= size;
                    for (int i2 = size; i2 > 0; --i2) {
                        final byte v2 = (byte)(pixels[dataPos] >> 8 & 0xFF);
                        buffer.setByte(bufferPos++, v2);
                        ++dataPos;
                    }
                    if (bufferPos == maxSize) {
                        buffer.copyTo(stream.getBaseStream());
                        bufferPos = 0;
                    }
                }
                dataPos = 0;
                count = pixels.length;
                while (count > 0) {
                    final int size = MathHelper.min(count, maxSize - bufferPos);
                    count -= size;
                    for (int i2 = size; i2 > 0; --i2) {
                        final byte v2 = (byte)(pixels[dataPos] >> 16 & 0xFF);
                        buffer.setByte(bufferPos++, v2);
                        ++dataPos;
                    }
                    if (bufferPos == maxSize) {
                        buffer.copyTo(stream.getBaseStream());
                        bufferPos = 0;
                    }
                }
                // Copies only the bytes left after the last full flush; with no remainder it
                // copies zero bytes.
                buffer.copyTo(stream.getBaseStream(), 0L, bufferPos);
            }
        }
        finally {
            // Runs even if a copy throws, handing the buffer to BufferUtils.disposeBuffer.
            BufferUtils.disposeBuffer(buffer);
        }
    }
}
