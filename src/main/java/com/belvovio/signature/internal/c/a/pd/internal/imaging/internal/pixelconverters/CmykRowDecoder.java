package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class CmykRowDecoder extends ImageMetaBlock {
    
    /**
     * For example, 32 bits per pixel gives a 4-byte stride; bytes past the fourth are skipped.
     */
    protected final int bytesPerPixel;

    /**
     * Null selects the direct conversion to RGB.
     */
    private MemoryStream2 iccProfile = null;

    /**
     * Creates a new converter to interpret Cmyk colour.
     * 
     * @param iccProfile
     *            ICC profile stream.
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public CmykRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
    }

    /**
     * Packs the raw CMYK bytes when an ICC profile is present, otherwise converts them to opaque ARGB.
     */
    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        if (this.iccProfile != null) {
            for (int i = 0; i < scanBounds; i++) {
                int c = bitReader.readByte(columnPosition) & 0xFF;
                int m = bitReader.readByte(columnPosition + 1) & 0xFF;
                int y = bitReader.readByte(columnPosition + 2) & 0xFF;
                int k = bitReader.readByte(columnPosition + 3) & 0xFF;

                // Raw C, M, Y, K from the top byte down; no alpha.
                int rgba = (c << 24) | (m << 16) | (y << 8) | k;

                localDestBuffer[offsets[0]++] = rgba;
                // skip to next pixel
                columnPosition += this.bytesPerPixel;
            }
        } else {
            for (int i = 0; i < scanBounds; i++) {
                int c = bitReader.readByte(columnPosition) & 0xFF;
                int m = bitReader.readByte(columnPosition + 1) & 0xFF;
                int y = bitReader.readByte(columnPosition + 2) & 0xFF;
                int k = bitReader.readByte(columnPosition + 3) & 0xFF;

                // Results stay in 0..255, e.g. c 0, k 128 gives 255 * 127 / 255 = 127, so no clamp
                // is needed.
                c = ((0xFF - c) * (0xFF - k)) / 0xFF;
                m = ((0xFF - m) * (0xFF - k)) / 0xFF;
                y = ((0xFF - y) * (0xFF - k)) / 0xFF;

                int rgba = (0xFF << 24) | (c << 16) | (m << 8) | y;

                localDestBuffer[offsets[0]++] = rgba;

                // skip to next pixel
                columnPosition += this.bytesPerPixel;
            }
        }
    }
}
