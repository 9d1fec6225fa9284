/*
 * Produces a thumbnail block with ID 1033 that reuses the header and pixel fields of
 * ThumbnailRecord. It writes the raw pixel bytes in separate planes, in an order different from
 * the parent. It writes the header, then splits each ARGB pixel into single-byte planes. If the
 * pooled buffer holds the whole image, it fills the buffer in one pass; otherwise it streams the
 * planes through the smaller buffer, flushing it whenever it fills.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;

public final class PlanarPixelRecord extends ThumbnailRecord
{
    public PlanarPixelRecord()
    {
        setResourceId((short) 1033);
    }

    @Override
    public int getDataPadding()
    {
        return 4;
    }

    // Writes the pixels as separate planes in blue, green, red order.
    @Override
    protected void writeData(StreamContainer writer)
    {
        // The inherited 28-byte header goes out before any plane bytes.
        writeHeader(writer);
        int[] pixels = getPixels();
        // Three bytes per pixel, one in each plane. The helper may hand back a buffer of a
        // different size, which is why bytes.size() is checked below.
        ByteAccessor bytes = BufferHelper.allocateByteBuffer(pixels.length * 3);

        try
        {
            int bufferLength = bytes.size();
            // Fast path: the buffer holds the whole image, so all three planes can be placed at
            // fixed offsets and flushed once.
            if (bufferLength == pixels.length * 3)
            {
                int startIndex = pixels.length;
                // Despite its name, blueIndex (2 × pixel count) marks the third plane, which
                // receives the red bytes below.
                int blueIndex = pixels.length * 2;

                for (int i = 0; i < pixels.length; i++)
                {
                    int pixel = pixels[i];

                    // Bits 16–23 hold red, 8–15 green and 0–7 blue, and the alpha byte is dropped.
                    // For example, 0xFF336699 gives red 0x33, green 0x66 and blue 0x99.
                    byte red = (byte) ((pixel >> 16) & 255);
                    byte green = (byte) ((pixel >> 8) & 255);
                    byte blue = (byte) (pixel & 255);

                    bytes.set(i, blue);
                    bytes.set(i + startIndex, green);
                    bytes.set(i + blueIndex, red);
                }

                bytes.flushTo(writer.getBuffer());
            }
            else
            {
                // Chunked path: bufferOffset carries over from one plane to the next, so a partly
                // filled buffer continues with the following plane instead of being flushed early.
                int bufferOffset = 0;

                // blue

                for (int sourceOffset = 0, req = pixels.length; req > 0; )
                {
                    // Takes as many bytes as fit: the smaller of the pixels left in this plane and
                    // the free space left in the buffer.
                    int count = (int) MathUtils.min(req, bufferLength - bufferOffset);
                    req -= count;

                    while (count > 0)
                    {
                        byte blue = (byte) (pixels[sourceOffset++] & 255);
                        bytes.set(bufferOffset++, blue);
                        count--;
                    }

                    // Flushes only when the buffer is full. With 5 pixels and a 4-byte buffer, the
                    // flushes are 4, 4 and 4 bytes, and the final partial flush is 3, for 15 bytes
                    // in total.
                    if (bufferOffset == bufferLength)
                    {
                        bytes.flushTo(writer.getBuffer());
                        bufferOffset = 0;
                    }
                }

                // green

                for (int sourceOffset = 0, req = pixels.length; req > 0; )
                {
                    int count = (int) MathUtils.min(req, bufferLength - bufferOffset);
                    req -= count;

                    while (count > 0)
                    {
                        byte green = (byte) ((pixels[sourceOffset++] >> 8) & 255);
                        bytes.set(bufferOffset++, green);
                        count--;
                    }

                    if (bufferOffset == bufferLength)
                    {
                        bytes.flushTo(writer.getBuffer());
                        bufferOffset = 0;
                    }
                }

                // red

                for (int sourceOffset = 0, req = pixels.length; req > 0; )
                {
                    int count = (int) MathUtils.min(req, bufferLength - bufferOffset);
                    req -= count;

                    while (count > 0)
                    {
                        byte red = (byte) ((pixels[sourceOffset++] >> 16) & 255);
                        bytes.set(bufferOffset++, red);
                        count--;
                    }

                    if (bufferOffset == bufferLength)
                    {
                        bytes.flushTo(writer.getBuffer());
                        bufferOffset = 0;
                    }
                }

                // Writes only the first bufferOffset bytes still pending. This may be zero if the
                // last plane ended exactly on a buffer boundary.
                bytes.flushTo(writer.getBuffer(), 0L, bufferOffset);
            }
        }
        finally
        {
            // Returns the buffer to the helper even when a flush throws.
            BufferHelper.disposeBuffer(bytes);
        }
    }
}
