/*
 * Converts decoded component samples of a rectangular region into one output byte buffer through a
 * color converter. The buffer comes from the supplied provider, sized at width × height ×
 * component count.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Rectangle;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;

public class SampleDecoder {
    private final AbstractColorConverter transformer;
    private final int stride;
    private final int componentCount;
    private final BufferProvider<Byte> bufferAllocator;

    SampleDecoder(AbstractColorConverter transformer, int componentCount, int stride, BufferProvider<Byte> bufferAllocator) {
        this.transformer = transformer;
        this.componentCount = componentCount;
        this.stride = stride;
        this.bufferAllocator = bufferAllocator;
    }

    public byte[] decodeBlocks(byte[][] data, Rectangle region) {
        byte[] scanline;
        try {
            // For example, a 16x8 region with 3 components requests 384 bytes.
            scanline = (byte[]) bufferAllocator.getBuffer(region.getHeight() * region.getWidth() * componentCount);
        } catch (ArithmeticException ex) {
            // An ArithmeticException raised while obtaining the buffer is reported as
            // OutOfMemoryError.
            throw new OutOfMemoryError();
        }

        // The input is planar, one array per component, read with the stored stride.
        this.transformer.convertPlanar(region, data, 0, scanline, 0, this.stride);
        return scanline;
    }

    public final byte[] decodeRegion(byte[] data, Rectangle region) {
        byte[] scanline;
        try {
            scanline = (byte[]) bufferAllocator.getBuffer(region.getHeight() * region.getWidth() * componentCount);
        } catch (ArithmeticException ex) {
            throw new OutOfMemoryError();
        }

        // The input here is a single interleaved array, so no stride is passed.
        this.transformer.convert(region, data, 0, scanline, 0);
        return scanline;
    }
}
