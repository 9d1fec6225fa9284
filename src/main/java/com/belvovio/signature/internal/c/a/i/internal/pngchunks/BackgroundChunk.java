/*
 * Parses a bKGD chunk, choosing its form from the data length alone: 1 byte gives a palette index,
 * 2 a gray level, 6 an RGB color packed into one opaque int; any other length is rejected as
 * corrupt.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunks;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.pngerrors.InvalidPngException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.png.BackgroundDataChunk;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.png.GrayBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PaletteBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.RgbBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;

/**
 Background chunk
 */
class BackgroundChunk extends Chunk
{
    @Override
    public int getTypeCode()
    {
        return 0x62_4B_47_44; // bKGD
    }

    @Override
    protected PngChunk parseData(PngStream stream)
    {
        BackgroundDataChunk ch = null;

        // Chunk.readChunk moves the stream to the chunk end after parseData returns, so each case
        // reads only the fields it needs.
        switch (this.length)
        {
            case 1:
                ch = new PaletteBackgroundChunk();
                PaletteBackgroundChunk chunk = (PaletteBackgroundChunk) ch;
                chunk.setIndex(stream.readByte());
                break;
            case 2:
                ch = new GrayBackgroundChunk();
                GrayBackgroundChunk gch = (GrayBackgroundChunk) ch;
                gch.setGray(stream.readUInt16());
                break;
            case 6:
                ch = new RgbBackgroundChunk();

                RgbBackgroundChunk rgb = (RgbBackgroundChunk) ch;
                // Each value is shifted into its channel and ORed with opaque alpha, e.g. red
                // 0x12, green 0x34, blue 0x56 give 0xFF123456.
                final int r = (stream.readUInt16() & 0xffff) << 16;
                final int g = (stream.readUInt16() & 0xffff) << 8;
                final int b = (stream.readUInt16() & 0xffff);
                final int a = 0xff000000;
                int color = a | r | g | b;

                rgb.setColor(color);
                break;
            default:
                throw new InvalidPngException("Corrupt chunk.");
        }

        return ch;
    }
}
