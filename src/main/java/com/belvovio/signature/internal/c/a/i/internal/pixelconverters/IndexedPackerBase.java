/*
 * Provides the shared setup and dispatch for converters that write palette indices. afterInit
 * requires a palette when output is 8 bits or fewer, wraps it in a CachedColorPalette, and derives
 * the index mask, the indices and bytes per source pixel, and the shift for each new output byte.
 * convertLine computes the starting shift from bitOffset and hands every row to the subclass's
 * convertIndexed.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

abstract class IndexedPackerBase extends PixelConverter
{
    protected int indicesPerRow;
    protected int bytesPerRow;
    protected int shiftRemainder;

    protected int mask;
    protected CachedColorPalette palette;

    @Override
    protected void afterInit()
    {
        if (destBitsPerPixel <= 8 && destPalette == null)
            throw new ArgumentNullException("DestinationColorPalette");

        palette = new CachedColorPalette(destPalette);

        mask = (1 << destBitsPerPixel) - 1;
        // For example, an 8-bit source with 2-bit output gives 4 indices per source pixel and 1
        // byte per source pixel.
        indicesPerRow = srcBitsPerPixel / destBitsPerPixel;
        bytesPerRow = srcBitsPerPixel / 8;
        shiftRemainder = 8 - destBitsPerPixel;
    }

    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        int shift = (pixelsPerByte - bitOffset / srcBitsPerPixel % pixelsPerByte - 1) * destBitsPerPixel;
        convertIndexed(nonAlignedPacketData, lineOffset, bitOffset, packetsInPixel, packets, storage, storageOffset, lineStride, shift);
    }

    protected abstract void convertIndexed(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride, int shift);
}
