package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

/**
 * Base for conversions that write each pixel as a 16 bit little-endian value.
 */
public abstract class SixteenBitEncoder extends AbstractPixelConverter {
    /**
     * Initialize converter.
     *
     * @param image    image
     * @param lockInfo info
     */
    protected SixteenBitEncoder(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    /**
     * Creates the visitor that writes every sample as a 16 bit value.
     *
     * @return pixel transmutation routine.
     */
    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        // The sample is cut to its low 16 bits and written as it is; mapColor is not applied on
        // this path.
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream stream) {
                int rgb = (int) cursor.readSample();
                // The short cast sign-extends when widened back to int. This does not matter,
                // because writePixel keeps only the low two bytes.
                writePixel((short) rgb, stream);
            }
        };
    }

    /**
     * Writes the mapped value as two little-endian bytes.
     *
     * @param rgb    mapped color.
     * @param stream destination encoding stream.
     */
    @Override
    protected void writePixel(int rgb, ByteStream stream) {
        // Low byte first: 0x1234 is written as 0x34 then 0x12. Bits above 15 are dropped.
        stream.writeByte((byte) ((rgb >> 0) & 0xff));
        stream.writeByte((byte) ((rgb >> 8) & 0xff));
    }

    /**
     * Convert a pixel.
     *
     * @param rgb original pixel.
     * @return color key.
     */
    @Override
    protected abstract int mapColor(int rgb);
}
