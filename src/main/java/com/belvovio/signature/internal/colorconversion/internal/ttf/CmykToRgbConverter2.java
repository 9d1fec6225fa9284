/*
 * Converts four byte planes into packed three-byte pixels. Each plane is inverted and the first
 * three are mixed with YCbCr-to-RGB coefficients, then flipped back into three 0..1 components.
 * These go with the fourth plane into the inherited transform, whose three outputs are scaled to
 * bytes. Columns come from the region bounds and the row count from height.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;
import com.belvovio.signature.internal.drawing4.Rect2;

public class CmykToRgbConverter2 extends ProfileTransformConverter
{
    @Override
    protected void convertIndexedRows(Rect2 region, byte[][] planes, int srcOffset, int srcStride, int width,
        int height, byte[] dst, int dstOffset, int dstStride, int pixelAligned)
    {
        // When the destination palette order is 1, bytes are written as output[2], [1], [0];
        // otherwise in natural order.
        boolean bRiff = destPalette.getOrder() == 1;

        int dstPos = dstOffset;

        // Both arrays are allocated once per call and refilled for every pixel.
        double[] inputComponents = new double[4];
        double[] output = new double[3];

        for (int h = 0; h < height; h++)
        {
            for (int w = region.getLeft(); w < region.getRight(); w++)
            {
                int srcPos = srcOffset + w;

                byte c = (byte)(255 - (planes[0][srcPos] & 0xFF));
                byte m = (byte)(255 - (planes[1][srcPos] & 0xFF));
                byte y = (byte)(255 - (planes[2][srcPos] & 0xFF));
                byte k = (byte)(255 - (planes[3][srcPos] & 0xFF));

                // The constants fold in a 128 offset on the second and third terms, e.g. 1.402 *
                // 128 = 179.456; with all planes at 255 the inverted bytes are 0, giving r =
                // -179.456, g = 135.46 and b = -226.816.
                double r = (c & 0xFF) + 1.402 * (y & 0xFF) - 179.456;
                double g = (c & 0xFF) - 0.34414 * (m & 0xFF) - 0.71414 * (y & 0xFF) + 135.45984;
                double b = (c & 0xFF) + 1.7718 * (m & 0xFF) - 226.816;

                double c2 = 255.0 - r;
                double d = 255.0 - g;
                double d2 = 255.0 - b;
                // Subtracting from 255 and clamping bounds each component to 0..1; the example
                // above yields 1.0, 0.469 and 1.0, with the fourth component 0.
                inputComponents[0] = clamp(c2, 0.0, 255.0) / 255.0;
                inputComponents[1] = clamp(d, 0.0, 255.0) / 255.0;
                inputComponents[2] = clamp(d2, 0.0, 255.0) / 255.0;
                inputComponents[3] = (k & 0xFF) / 255.0;

                transform(inputComponents, output);
                if (bRiff)
                {
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[2] * 255.0), 14);
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[1] * 255.0), 14);
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[0] * 255.0), 14);
                }
                else
                {
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[0] * 255.0), 14);
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[1] * 255.0), 14);
                    dst[dstPos++] = CastHelper.castToByte(Double.valueOf(output[2] * 255.0), 14);
                }
            }

            // The source advances pixelAligned per row while columns are re-added from the region,
            // so all planes share one row pitch.
            srcOffset += pixelAligned;
            dstOffset += dstStride;
            dstPos = dstOffset;
        }
    }

    private static double clamp(double red, double low, double high)
    {
        return red < low ? low : red > high ? high : red;
    }
}
