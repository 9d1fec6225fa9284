/*
 * Converts packed RGB pixels into four bytes per pixel by running each colour through an ICC
 * transform built from an RGB profile and a CMYK profile. The first three results are remapped
 * into inverted luma and chroma bytes, and the fourth into an inverted byte. The constructor
 * builds the shared transform once and convertPixels reuses it for every pixel, so a profile that
 * fails to load is replaced by a built-in default before any conversion runs.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;
import com.belvovio.signature.internal.icc.transform.ColorConverter;
import com.belvovio.signature.internal.icc.transform.InvalidProfileException;

/**
 * The Class IccColorConverter.
 */
public class IccColorConverter extends PixelEncoder {

    /**
     * Built once in the constructor and shared by every convertPixels call.
     */
    private final ColorConverter transform;

    /**
     * Instantiates a new Icc color converter.
     *
     * @param targetFormat the target format
     * @param rgbProfile   rgb profile stream
     * @param cmykProfile  cmyk profile stream
     *
     */
    public IccColorConverter(SegmentType targetFormat, AsyncStream rgbProfile, AsyncStream cmykProfile) {
        this.target = targetFormat;
        colorModel = ColorSpaceType.ycck();

        transform = new ColorConverter();
        // A stream that throws InvalidProfileException is replaced by the default RGB profile
        // data, so construction continues instead of failing; the RGB profile is always added
        // before the CMYK one.
        try {
            transform.addProfile(rgbProfile);
        } catch (InvalidProfileException ex) {
            transform.addProfile(IccProfileHelper.getDefaultRGBProfile()
                    .getData());
        }
        try {
            transform.addProfile(cmykProfile);
        } catch (InvalidProfileException e) {
            transform.addProfile(IccProfileHelper.getDefaultCmykProfile()
                    .getData());
        }
    }

    /**
     * Convert Pixels.
     *
     * @param input  input array
     * @param output output array
     */
    @Override
    protected void convertPixels(int[] input, byte[] output) {

        // The output index advances by four per input pixel, so output needs at least 4 *
        // input.length bytes.
        int position = 0;
        for (int pos = 0; pos < input.length; pos++) {
            int pixel = input[pos];

            double[] xyzIn = new double[3];
            double[] xyzOut = new double[4];
            // Each channel is reduced to 0..255 and divided by 255, so a channel of 128 gives
            // 0.50196; the top eight bits of the int are ignored.
            xyzIn[0] = (double) (0xFF & (byte) (pixel >> 16 & 0xFF)) / 255.0d;
            xyzIn[1] = (double) (0xFF & (byte) (pixel >> 8 & 0xFF)) / 255.0d;
            xyzIn[2] = (double) (0xFF & (byte) (pixel >> 0 & 0xFF)) / 255.0d;

            // Three normalized components go in and four come out; only output indexes 0 to 3 are
            // read below.
            transform.convert(xyzIn, xyzOut);

            double alpha = xyzOut[3] * 255.0d;

            // Components are scaled to 0..255 and clamped before truncation, so 1.2 becomes 306
            // and then 255.
            int cyan = (int) MathUtil.min(255.0d, MathUtil.max(0.0d, xyzOut[0] * 255.0d));
            int magenta = (int) MathUtil.min(255.0d, MathUtil.max(0.0d, xyzOut[1] * 255.0d));
            int yellow = (int) MathUtil.min(255.0d, MathUtil.max(0.0d, xyzOut[2] * 255.0d));

            cyan = 255 - cyan;
            magenta = 255 - magenta;
            yellow = 255 - yellow;

            // When all three inverted values are 0, this gives 0, 128, 128, which the next step
            // inverts to 255, 127, 127.
            double y = cyan * 0.2990d + magenta * 0.5870d + yellow * 0.1140d;
            double u = 128.0d - 0.16874d * cyan - 0.33126d * magenta + 0.5000d * yellow;
            double v = 128.0d + 0.5000d * cyan - 0.41869d * magenta - 0.08131d * yellow;

            y = 255.0d - MathUtil.max(0.0d, MathUtil.min(255.0d, y));
            u = 255.0d - MathUtil.max(0.0d, MathUtil.min(255.0d, u));
            v = 255.0d - MathUtil.max(0.0d, MathUtil.min(255.0d, v));

            // The fourth component is scaled, inverted and clamped, so 0.25 gives 63.75, then
            // 191.25, stored as 191.
            alpha = MathUtil.max(MathUtil.min(255.0d - alpha, 255.0d), 0.0d);

            // Narrowing a double in 0..255 to byte keeps the low eight bits, so 255 is stored as
            // -1 (0xFF).
            output[position + 0] = (byte) y;
            output[position + 1] = (byte) u;
            output[position + 2] = (byte) v;
            output[position + 3] = (byte) alpha;

            position += 4;
        }
    }
}
