package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Reads five-byte pixels, C, M, Y, K then alpha, which is copied to the output as is.
 */
public class CmykaRowDecoder extends ImageMetaBlock {
    
    private final int bytesPerPixel;
    private MemoryStream2 iccProfile = null;

    /**
     * Creates a new converter to interpret cmyk colour with alpha.
     * 
     * @param iccProfile
     *            ICC profile stream
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public CmykaRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        // For example, 40 bits per pixel gives a 5-byte stride.
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        if (this.iccProfile != null) {
            // With a profile every call throws, even when there are no pixels to convert.
            throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        } else {

            for (int i = 0; i < scanBounds; i++) {

                int c = bitReader.readByte(columnPosition) & 0xFF;
                int m = bitReader.readByte(columnPosition + 1) & 0xFF;
                int y = bitReader.readByte(columnPosition + 2) & 0xFF;
                int k = bitReader.readByte(columnPosition + 3) & 0xFF;

                int a = bitReader.readByte(columnPosition + 4) & 0xFF;
                // Each colour is (255 - c) * (255 - k) / 255, e.g. c 0, k 128 gives 127; alpha is
                // not multiplied in.
                int argb = (a << 24) | (((0xFF - c) * (0xFF - k)) / 0xFF << 16)
                        | (((0xFF - m) * (0xFF - k)) / 0xFF << 8) | (((0xFF - y) * (0xFF - k)) / 0xFF);

                localDestBuffer[offsets[0]++] = argb;

                // skip to next pixel
                columnPosition += this.bytesPerPixel;
            }
        }
    }
}
