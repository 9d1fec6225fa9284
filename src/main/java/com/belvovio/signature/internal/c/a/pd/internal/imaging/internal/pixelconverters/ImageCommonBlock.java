/*
 * Decodes pixels of five byte-wide channels, read as C, M, Y, K and alpha, into ARGB ints; each
 * channel is stored as the difference from the same channel of the previous pixel in the row.
 * Running sums live in five fields. onRowStart zeroes them, convertSegment adds each delta modulo
 * 256 and converts the pixel, and onSegment adds the deltas without writing, so a later segment of
 * the row resumes from the right sums. The step between pixels is bpp / 8, while five bytes are
 * read at each step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * The image block that decodes delta-coded 5-byte CMYKA samples to ARGB values.
 *
 * @see ImageMetaBlock
 */
public class ImageCommonBlock extends ImageMetaBlock {
    private MemoryStream2 colorProfile = null;
    /**
     * Channel sums after the last pixel of the current row, in the order C, M, Y, K, alpha.
     */
    private byte sample0;
    private byte sample1;
    private byte sample2;
    private byte sample3;
    private byte sample4;
    private final int bytesPerPixel;

    public ImageCommonBlock(MemoryStream2 colorProfile, int bpp, int columns, int rows, Rectangle2 scanArea) {
        super(bpp, columns, rows, scanArea.Clone());
        this.colorProfile = colorProfile;
        bytesPerPixel = bpp / 8;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset, int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        int c = this.sample0 & 0xFF;
        int m = this.sample1 & 0xFF;
        int y = this.sample2 & 0xFF;
        int k = this.sample3 & 0xFF;
        int a = this.sample4 & 0xFF;
        if (this.colorProfile != null) {
            // Any colour profile makes the conversion fail here, before a pixel is written;
            // onSegment has no such check.
            throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        }
        for (int i = 0; i < pixelCount; i++) {
            // Casting to byte and masking keeps the sum modulo 256, so 200 + 100 gives 44.
            c = (byte) ((data.read(offset) & 0xFF) + c) & 0xFF;
            m = (byte) ((data.read(offset + 1) & 0xFF) + m) & 0xFF;
            y = (byte) ((data.read(offset + 2) & 0xFF) + y) & 0xFF;
            k = (byte) ((data.read(offset + 3) & 0xFF) + k) & 0xFF;
            a = (byte) ((data.read(offset + 4) & 0xFF) + a) & 0xFF;
            // Each colour channel is (255 - ink) * (255 - K) / 255 with integer division. C 100
            // and K 50 give 155 * 205 / 255 = 124 for red, and alpha is the running sum unchanged.
            int argb = a << 24 | (255 - c) * (255 - k) / 255 << 16 | (255 - m) * (255 - k) / 255 << 8 | (255 - y) * (255 - k) / 255;
            result[targetPixel[0]++] = argb;
            offset += this.bytesPerPixel;
        }
        this.sample0 = (byte) c;
        this.sample1 = (byte) m;
        this.sample2 = (byte) y;
        this.sample3 = (byte) k;
        this.sample4 = (byte) a;
    }

    @Override
    protected void onRowStart() {
        this.sample0 = this.sample1 = this.sample2 = this.sample3 = this.sample4 = 0;
    }

    @Override
    protected void onSegment(BitReader data, int offset, int bitOffset, int pixelCount) {
        int c = this.sample0 & 0xFF;
        int m = this.sample1 & 0xFF;
        int y = this.sample2 & 0xFF;
        int k = this.sample3 & 0xFF;
        int a = this.sample4 & 0xFF;
        for (int i = 0; i < pixelCount; i++) {
            c = (byte) ((data.read(offset) & 0xFF) + c) & 0xFF;
            m = (byte) ((data.read(offset + 1) & 0xFF) + m) & 0xFF;
            y = (byte) ((data.read(offset + 2) & 0xFF) + y) & 0xFF;
            k = (byte) ((data.read(offset + 3) & 0xFF) + k) & 0xFF;
            a = (byte) ((data.read(offset + 4) & 0xFF) + a) & 0xFF;
            offset += this.bytesPerPixel;
        }
        this.sample0 = (byte) c;
        this.sample1 = (byte) m;
        this.sample2 = (byte) y;
        this.sample3 = (byte) k;
        this.sample4 = (byte) a;
    }
}
