package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;

/**
 * Represents encoding of 64 bpp images.
 */
public class Rgba16Reader extends Sample16Base {
    /**
     * Initializes new instance of {@code Rgba16Reader}. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed bitmap to lock.
     * @param dibInfo DIB file header.
     * @param lock    Bitmap lock data.
     */
    public Rgba16Reader(Bitmap2 bitmap, DibHeader dibInfo, BitmapLock lock) {
        // Passes the bitmap, header and lock straight to the base class and adds no state of its
        // own.
        super(bitmap, dibInfo, lock);
    }

    /**
     * Reads pixel of 4-channel encoding and converts it to ARGB format.
     *
     * @param reader Data reader.
     */
    @Override
    protected int readPixel(ByteRowSource reader) {
        // Each pixel takes exactly eight bytes, read as four little-endian 16-bit words. Reading
        // fewer would leave the stream misaligned for the next pixel.
        int b0 = reader.readByte() & 0xff;
        int b1 = reader.readByte() & 0xff;
        int b2 = reader.readByte() & 0xff;
        int b3 = reader.readByte() & 0xff;
        int b4 = reader.readByte() & 0xff;
        int b5 = reader.readByte() & 0xff;
        int b6 = reader.readByte() & 0xff;
        int b7 = reader.readByte() & 0xff;
        // Each color word goes through ColorMath.clamp and is masked to 8 bits. The first word
        // lands in bits 0-7 of the result.
        int r = (ColorMath.clamp((b1 << 8) | b0)) & 0xff;
        int g = (ColorMath.clamp((b3 << 8) | b2)) & 0xff;
        int b = (ColorMath.clamp((b5 << 8) | b4)) & 0xff;
        // Alpha is narrowed by scaleSample rather than by clamping like the color words.
        int a = scaleSample(b6, b7);
        return a << 24 | b << 16 | g << 8 | r;
    }
}
