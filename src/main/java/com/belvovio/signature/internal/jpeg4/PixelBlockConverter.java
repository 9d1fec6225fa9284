package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;

/**
 * Utility for converting a region of decoded component data to a new pixel format.
 */
public class PixelBlockConverter
{
    private final PixelConverter converter;

    private final int bytesPerPixel;
    private final int componentCount;
    private final GrowthStrategy<Byte> bufferAllocator;

    PixelBlockConverter(PixelConverter converter, int bytesPerPixel, int bits, GrowthStrategy<Byte> allocator)
    {
        this.converter = converter;
        this.bytesPerPixel = bytesPerPixel;
        componentCount = bits;
        bufferAllocator = allocator;
    }

    /**
     * Converts a region of planar image component data to another pixel format.
     *
     * @param data        The pixel data.
     * @param sourceBound The region bounds.
     * @return The converted region of pixels.
     */
    public byte[] convertComponents(byte[][] data, Rectangle sourceBound) {
        byte[] dest;

        try {
            dest = (byte[]) bufferAllocator.allocate(sourceBound.getHeight() * sourceBound.getWidth() * bytesPerPixel);
        } catch (ArithmeticException ex) {
            throw new OutOfMemoryError();
        }

        converter.convertPlanar(sourceBound, data, 0, dest, 0, componentCount);

        return dest;
    }

    /**
     * Converts a region of interleaved image component data to another pixel format.
     *
     * @param data        The pixel data.
     * @param sourceBound The region bounds.
     * @return The converted region of pixels.
     */
    public final byte[] convert(byte[] data, Rectangle sourceBound) {
        byte[] dest;

        try {
            dest = (byte[]) bufferAllocator.allocate(sourceBound.getHeight() * sourceBound.getWidth() * bytesPerPixel);
        } catch (ArithmeticException ex) {
            throw new OutOfMemoryError();
        }

        converter.convert(sourceBound, data, 0, dest, 0);

        return dest;
    }
}
