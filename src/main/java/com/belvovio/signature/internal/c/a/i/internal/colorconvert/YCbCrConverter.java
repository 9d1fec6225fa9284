/*
 * Converts 8-bit RGB pixels, given as byte triples or packed ints, into Y, Cb and Cr bytes using
 * fixed-point arithmetic. A 2304-entry lookup table, built once when the class loads, holds each
 * coefficient multiplied by every channel value 0..255. Each output component is therefore three
 * table reads, two additions and a 16-bit right shift. convertRow and packInts share the table and
 * clamp each result to 0..255. convertRow writes to the same indices it reads, while packInts
 * allocates three bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorconvert;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;

/**
 * jpg pixels loader, which converts pixels to YCbCr format.
 */
public class YCbCrConverter extends JpegPixelLoader {

    // fixed-point configuration for color conversion
    private static final int ONE_FIXED = (1 << 16);
    private static final double WEIGHT_R = 0.299;
    private static final double WEIGHT_G = 0.587;
    private static final double WEIGHT_B = 0.114;
    /**
     * COEF_ aliases the WEIGHT_ values and is what the table uses for Y.
     */
    private static final double COEF_R = WEIGHT_R;
    private static final double COEF_G = WEIGHT_G;
    private static final double COEF_B = WEIGHT_B;
    private static final int FIXED_BITS = 16;
    private static final int CHANNEL_BITS = 8;
    /**
     * 1 << 7 = 128; buildTables adds CENTER * ONE_FIXED, 128 * 65536 = 8388608, to one segment of
     * each chroma sum so the 128 offset is counted once.
     */
    private static final int CENTER = 1 << (CHANNEL_BITS - 1);           // center for chroma bias

    // Indices for lookup table segments
    private static final int OFFSET_R = 0;
    private static final int OFFSET_G = 256;
    private static final int OFFSET_B = 512;
    private static final int OFFSET_CB_R = 768;
    private static final int OFFSET_CB_G = 1024;
    private static final int OFFSET_CB_B = 1280;
    private static final int OFFSET_CR_R = 1536;
    private static final int OFFSET_CR_G = 1792;
    /**
     * Nine segments of 256 entries, the last starting at 2048, give LUT_SIZE = 9 * 256 = 2304.
     */
    private static final int OFFSET_CR_B = 2048;

    // precomputed lookup table for YCbCr conversion
    // each channel uses a 256-entry block in this array
    private static final int LUT_SIZE = 2304;

    private static final int[] lookupTable = buildTables();

    private static int[] buildTables() {
        //region local variables
        int i;
        // Cb and Cr coefficients; the two 0.5 entries are the blue weight of Cb and the red weight
        // of Cr.
        double cb_r = 0.16873589164785552, cb_g = 0.3312641083521444,
                cb_b = 0.5,
                cr_r = 0.5, cr_g = 0.41868758915834514,
                cr_b = 0.08131241084165478;

        int[] table = new int[LUT_SIZE];
        //endregion
        for (i = 0; i < 256; i++) {
            table[i + OFFSET_R] = toFixedPoint(COEF_R) * i;
            table[i + OFFSET_G] = toFixedPoint(COEF_G) * i;
            table[i + OFFSET_B] = toFixedPoint(COEF_B) * i;

            // The OFFSET_CR_ segments receive the cb_ coefficients and are summed into cb in the
            // converters, while the OFFSET_CB_ segments hold the cr_ coefficients and feed cr, so
            // keep each segment paired with the sum that reads it rather than with its name.
            table[i + OFFSET_CR_R] = -toFixedPoint(cb_r) * i;
            table[i + OFFSET_CR_G] = -toFixedPoint(cb_g) * i;
            // The 128 bias goes into the blue entry only, so it is added exactly once per pixel.
            table[i + OFFSET_CR_B] = toFixedPoint(cb_b) * i + CENTER * ONE_FIXED;

            table[i + OFFSET_CB_R] = toFixedPoint(cr_r) * i;
            table[i + OFFSET_CB_G] = -toFixedPoint(cr_g) * i;
            // As with Cb, the 128 bias rides on the blue entry of the Cr sum.
            table[i + OFFSET_CB_B] = -toFixedPoint(cr_b) * i + CENTER * ONE_FIXED;
        }

        return table;
    }

    private static int toFixedPoint(double val) {
        // Scales by 65536 and adds 0.5 before the int conversion; for example, 0.5 becomes
        // 32768.5.
        return TypeHelper.toInt(((val) * ONE_FIXED) + 0.5);
    }

    /**
     * Create YCbCrConverter
     *
     * @param innerLoader inner partial pixels loader
     */
    public YCbCrConverter(IPartialRawDataLoader innerLoader) {
        this.innerLoader = innerLoader;
        pixelFormat = PixelDataFormat.getYCbCr();
    }

    @Override
    protected void convertRow(byte[] rawBuffer, byte[] tmpRow) {
        // ensure buffers are the same size
        if (rawBuffer.length != tmpRow.length) {
            // Output keeps three bytes per pixel, so both rows must be the same length; the loop
            // also reads i + 1 and i + 2, so the length must be a multiple of 3.
            throw new JpegException("Cannot convert colors.");
        }

        int[] lutRef = lookupTable;

        // iterate over the input, converting each RGB triplet to YCbCr
        // and append results in the output array

        for (int i = 0; i < rawBuffer.length; i += 3) {
            // extract R, G, B byte values
            int r = rawBuffer[i] & 0xFF;
            int g = rawBuffer[i + 1] & 0xFF;
            int b = rawBuffer[i + 2] & 0xFF;

            // calculate Y (luminance)
            int y = (lutRef[r + OFFSET_R] + lutRef[g + OFFSET_G] + lutRef[b + OFFSET_B]) >> FIXED_BITS;

            // calculate Cb and Cr (chrominance)
            int cb = (lutRef[r + OFFSET_CR_R] + lutRef[g + OFFSET_CR_G] + lutRef[b + OFFSET_CR_B]) >> FIXED_BITS;
            int cr = (lutRef[r + OFFSET_CB_R] + lutRef[g + OFFSET_CB_G] + lutRef[b + OFFSET_CB_B]) >> FIXED_BITS;

            // clip y, cb, cr to valid 8-bit range
            if (y < 0) y = 0;
            else if (y > 255) y = 255;

            if (cb < 0) cb = 0;
            else if (cb > 255) cb = 255;

            if (cr < 0) cr = 0;
            else if (cr > 255) cr = 255;

            // store the result in the output buffer
            tmpRow[i] = (byte) y;
            tmpRow[i + 1] = (byte) cb;
            tmpRow[i + 2] = (byte) cr;
        }
    }

    @Override
    protected byte[] packInts(int[] image) {
        // Three output bytes per packed pixel; the top byte of each int is ignored.
        byte[] rawBuffer = new byte[3 * image.length];
        int op = 0;
        int r, g, b, y, cb, cr;
        int[] lutRef = lookupTable;

        for (int rgb : image) {
            r = (rgb >> 16) & 0xFF;
            g = (rgb >> 8) & 0xFF;
            b = rgb & 0xFF;

            y = (lutRef[r + OFFSET_R] + lutRef[g + OFFSET_G] + lutRef[b + OFFSET_B]) >> FIXED_BITS;

            // Same table segments and clamping as convertRow.
            cb = (lutRef[r + OFFSET_CR_R] + lutRef[g + OFFSET_CR_G] + lutRef[b + OFFSET_CR_B]) >> FIXED_BITS;
            cr = (lutRef[r + OFFSET_CB_R] + lutRef[g + OFFSET_CB_G] + lutRef[b + OFFSET_CB_B]) >> FIXED_BITS;

            if (y < 0) y = 0;
            else if (y > 255) y = 255;

            if (cb < 0) cb = 0;
            else if (cb > 255) cb = 255;

            if (cr < 0) cr = 0;
            else if (cr > 255) cr = 255;

            rawBuffer[op++] = (byte) y;
            rawBuffer[op++] = (byte) cb;
            rawBuffer[op++] = (byte) cr;
        }

        return rawBuffer;
    }
}
