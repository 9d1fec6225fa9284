/*
 * Reads 8-bit samples into one ARGB channel per call, and packs colors into four bytes each.
 * packColors treats each color's red, green and blue bytes as L, a and b, and converts them
 * through XYZ into RGB bytes. It relies on ColorConversion to fill one-element arrays as output
 * values. Alpha is copied through unchanged.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.psd.ColorPacker;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class RgbToLabConverter implements ColorPacker, Verification {

    private static final int alphaShift = 24;
    private static final int redShift = 16;
    private static final int greenShift = 8;
    private static final int blueShift = 0;

    /**
     * Channel index 0 to 3 maps to the offsets of red, green, blue and alpha; readPixels and
     * getChannelShift index it without a range check.
     */
    private static final int[] channelShifts = new int[]{16, 8, 0, 24};

    @Override
    public final void readPixels(int channel, int[] pixels, int pixelIndex, int length, byte[] data, int dataIndex, int rightPadding) {
        // Unlike the gray readers, a channel outside 0 to 3 throws ArrayIndexOutOfBoundsException
        // here instead of doing nothing.
        int channelShift = channelShifts[channel];
        for (int index = 0; index < length; ++index) {
            byte labComponent = data[dataIndex++];
            // The value is ORed in, so the channel bits must start at zero for the value to land
            // unchanged.
            pixels[pixelIndex] |= (labComponent & 0xff) << channelShift;
            pixelIndex++;

        }
    }

    @Override
    public final byte[] packColors(int[] colors, int colorIndex, int numColors) {
        // Each color takes four bytes: the converted red, green and blue, then the original alpha.
        byte[] result = new byte[numColors * channelShifts.length];
        int resultIndex = 0;

        // These one-element arrays receive the conversion outputs and are reused for every color.
        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];

        byte[] r = new byte[1];
        byte[] g = new byte[1];
        byte[] b = new byte[1];
        for (int index = 0; index < numColors; ++index) {
            int color = colors[colorIndex++];



            {    // Get rgb values from the given pixel
                double iRed = (color >> redShift & 0xff);
                double iGreen = (color >> greenShift & 0xff);
                double iBlue = (color >> blueShift & 0xff);

                // Red 0 to 255 maps to L 0 to 100, and green and blue shift by 128 to signed a and
                // b; 0x80FF8080 gives L 100, a 0, b 0.
                double L = (iRed / 255 * 100);
                double A = (iGreen - 128); // signed values
                double B = (iBlue - 128);

                // Convert from Lab to XYZ, then to RGB
                x[0] = 0;
                y[0] = 0;
                z[0] = 0;
                ColorConversion.labToXyz(L, A, B, x, y, z);

                r[0] = 0;
                g[0] = 0;
                b[0] = 0;
                ColorConversion.xyzToRgb(x[0], y[0], z[0], r, g, b);
            }

            result[resultIndex++] = r[0];
            result[resultIndex++] = g[0];
            result[resultIndex++] = b[0];
            // Alpha is taken straight from the input color, so 0x80FF8080 ends with byte 0x80.
            result[resultIndex++] = (byte) (color >> alphaShift & 0xff);
        }

        return result;
    }

    /**
     * Exposes the same lookup as readPixels, and throws for a channel outside 0 to 3.
     */
    public static int getChannelShift(int channel) {
        return channelShifts[channel];
    }
}
