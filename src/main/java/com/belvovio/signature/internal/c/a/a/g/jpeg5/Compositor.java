/*
 * Decodes a JPEG input, limited to a region, into one composed byte buffer. decode rewinds the
 * input stream, decodes it into tiles with JpegDecoder, and merges the tiles through
 * ImageDecomposer. It then records the header's progressive value, widens samples whose precision
 * is under 8 bits, and disposes the tiles. The MemoryScope set through setReference is handed to
 * both the decoder and the decomposer, so it must be set before decode. getOutput and
 * getProgressive hold results only after decode has run.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BufferedJpegInput;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ImageDecomposer;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegDecoder;

public final class Compositor extends ScanDecoderBase implements ReferenceHolder
{
    private ByteRegionBuffer output;
    private int progressive;
    private MemoryScope allocator;

    public final ByteRegionBuffer getOutput()
    {
        return this.output;
    }

    public final int getProgressive()
    {
        return this.progressive;
    }

    @Override
    public final MemoryScope getReference()
    {
        return this.allocator;
    }

    @Override
    public final void setReference(MemoryScope reference)
    {
        this.allocator = reference;
    }

    public void decode(BufferedJpegInput input, Rectangle2 region)
    {
        StreamSlice stream = input.getStream();
        // Rewinding makes decoding start at the first byte even if the stream was read before.
        stream.setPosition(0L);

        JpegDecoder decoder = new JpegDecoder();
        decoder.copyRegion(region.copy());
        decoder.setAllocator(allocator);
        ByteRegionBuffer[] tiles = decoder.decode(stream);

        ImageDecomposer decomposer = new ImageDecomposer();
        decomposer.setAllocator(allocator);
        this.output = decomposer.composeTiles(tiles, decoder.getHeader(), decoder.getRegion());
        this.progressive = decoder.getHeader().isProgressive();
        // The precision byte is masked with 0xFF so it is read as unsigned.
        this.normalize(decoder.getHeader().getPrecision() & 0xFF);

        // The tiles are disposed only after composeTiles has built the output from them.
        for (ByteRegionBuffer buffer : tiles)
        {
            buffer.dispose();
        }

    }

    // Scales samples of less than 8 bits up to the full 0..255 range.
    private void normalize(int precision)
    {
        if (precision < 8)
        {
            // Example with precision 4: limit is 15, so sample 15 becomes 255 and sample 7 becomes
            // 7 * 255 / 15 = 119, with integer division truncating.
            int limit = (1 << precision) - 1;
            int scale = 255;
            ByteBuffer2 target = this.output.getByteBuffer();
            int count = target.size();

            for (int i = 0; i < count; i++)
            {
                target.setByte(i, (byte) ((target.getByte(i) & 255) * scale / limit));
            }
        }

    }
}
