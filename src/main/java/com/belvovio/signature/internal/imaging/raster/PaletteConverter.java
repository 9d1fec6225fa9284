/*
 * Maps each pixel to a palette colour through an index that indexDecoder decodes from the bytes.
 * The decoder moves the byte offset forward through a one-element array and keeps its own state.
 * beginRow flushes that state, and fillRun hands data that produces no output to its accumulate
 * method. Only the first decoded index of each call is used.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class PaletteConverter extends PixelRowWriter
{
    private final int[] palette;
    private final TileCodec indexDecoder;

    public PaletteConverter(int bitsPerSample, int samplesPerPixel, int bytesPerSample, int[] palette, Rectangle2 rectangle, TileCodec indexDecoder)
    {
        super(bitsPerSample, samplesPerPixel, bytesPerSample, rectangle.copy());
        this.palette = palette;
        this.indexDecoder = indexDecoder;
    }

    @Override
    protected void convertRun(
        Object buffer,
        int[] offset,
        ByteBuffer2 bytes,
        int bytesOffset,
        int availableBytes,
        int count)
    {
        int[] buff = TypeUtils.cast(buffer, int[].class);
        for (int p = 0; p < count; p++)
        {
            // The decoder advances the offset, and the new value is carried to the next pixel.
            int[] temp = new int[] { bytesOffset };
            byte[] values = indexDecoder.decodeIndices(bytes, temp);
            bytesOffset = temp[0];
            // The palette needs an entry for every unsigned byte value that is decoded, up to 256.
            buff[offset[0]++] = palette[values[0] & 0xff];
        }
    }

    @Override
    protected void beginRow()
    {
        indexDecoder.flush();
    }

    @Override
    protected void fillRun(ByteBuffer2 bytes, int offset, int bitStart, int count)
    {
        indexDecoder.accumulate(bytes, offset, bitStart, count);
    }
}
