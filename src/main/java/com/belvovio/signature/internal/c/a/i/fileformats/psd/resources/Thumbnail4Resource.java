/*
 * Writes a thumbnail resource: after the header from writeHeader, the packed pixels from
 * getPixelData are split into three 8-bit planes written one after another, blue first, then
 * green, then red. A scratch buffer sized for all three planes is requested. If it arrives at that
 * size, the planes are filled side by side and written once; otherwise each plane is streamed
 * through the smaller buffer. The buffer is released in a finally block even when a write fails.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.binary.BufferUtils;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ByteBlock;
import com.belvovio.signature.internal.c.a.i.internal.helpers.MathUtils;

/**
 * Contains a thumbnail written as 3 planes of 8 bit data.
 */
public final class Thumbnail4Resource extends ThumbnailResource {

    public Thumbnail4Resource() {
        setResourceId((short) 1033);
    }

    @Override
    protected void writeData(StreamContainer container) {
        writeHeader(container);
        int[] pixels = getPixelData();
        ByteBlock buffer = BufferUtils.allocate(3 * pixels.length);
        try {
            int bufferSize = buffer.getLength();
            if (bufferSize == pixels.length * 3) {
                int offset = pixels.length;
                int offset2 = 2 * pixels.length;
                for (int i = 0; i < pixels.length; i++) {
                    int value = pixels[i];
                    // Each pixel holds red in bits 16 to 23, green in bits 8 to 15 and blue in
                    // bits 0 to 7, so 0x00FF8010 gives red 0xFF, green 0x80 and blue 0x10.
                    byte red = (byte) ((value >> 16) & 0xff);
                    byte green = (byte) ((value >> 8) & 0xff);
                    byte blue = (byte) (value & 0xff);
                    // Plane offsets are 0, n and 2n for n pixels, so byte i of each plane sits at
                    // the same index within its third of the buffer.
                    buffer.set(i, blue);
                    buffer.set(i + offset, green);
                    buffer.set(i + offset2, red);
                }
                BufferUtils.write(container.getStream(), buffer, 0, bufferSize);
            } else {
                // The buffer is smaller than the whole image: write each plane in chunks.
                int position = 0;
                int pixelIndex = 0;
                for (int count = pixels.length; count > 0; ) {
                    // position carries over between planes, so a plane may start mid-buffer; with
                    // 5 pixels and a 4-byte buffer the writes are 4, 4, 4 and a final 3 bytes, 15
                    // in total.
                    int len = MathUtils.minInt(count, bufferSize - position);
                    count -= len;
                    while (len > 0) {
                        byte blue = (byte) (pixels[pixelIndex++] & 0xff);
                        buffer.set(position++, blue);
                        len--;
                    }
                    if (position == bufferSize) {
                        BufferUtils.write(container.getStream(), buffer, 0, bufferSize);
                        position = 0;
                    }
                }

                pixelIndex = 0;
                for (int count = pixels.length; count > 0; ) {
                    int len = MathUtils.minInt(count, bufferSize - position);
                    count -= len;

                    while (len > 0) {
                        byte green = (byte) ((pixels[pixelIndex++] >> 8) & 0xff);
                        buffer.set(position++, green);
                        len--;
                    }

                    if (position == bufferSize) {
                        BufferUtils.write(container.getStream(), buffer, 0, bufferSize);
                        position = 0;
                    }
                }

                pixelIndex = 0;
                for (int count = pixels.length; count > 0; ) {
                    int len = MathUtils.minInt(count, bufferSize - position);
                    count -= len;

                    while (len > 0) {
                        byte red = (byte) ((pixels[pixelIndex++] >> 16) & 0xff);
                        buffer.set(position++, red);
                        len--;
                    }

                    if (position == bufferSize) {
                        BufferUtils.write(container.getStream(), buffer, 0, bufferSize);
                        position = 0;
                    }
                }

                // Flushes whatever remains of the last plane; it writes 0 bytes when the data
                // ended exactly on a buffer boundary.
                BufferUtils.write(container.getStream(), buffer, 0, position);
            }
        } finally {
            BufferUtils.release(buffer);
        }
    }
}
