package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.utilities.MathHelper2;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Lab rasterizer that converts Lab pixel data to RGB values
 */
public class LabRasterizer extends RasterRowWriter
{

    /**
     * The count of bytes per pixel.
     */
    protected final int bytesPerPixel;
    private double[] xyzValues;

    /**
     * Initializes a new instance of the LabRasterizer class.
     *
     * @param bitsPerPixel Bits per pixel.
     * @param columns      The width of frame. Pixel data outside of this area should be ignored.
     * @param rows         The height of frame. Pixel data outside of this area should be ignored.
     * @param clip         The image clip.
     */
    public LabRasterizer(int bitsPerPixel, int columns, int rows, Rectangle2 clip)
    {
        super(bitsPerPixel, columns, rows, clip.Clone());

        // Whole bytes per pixel: 24 bpp gives 3. Bits beyond a whole byte are dropped by the
        // division.
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    /**
     * Fills a color array using uncompressed data values and color converter
     *
     * @param colors     The output color array.
     * @param colorIndex The color array index, advanced for each pixel.
     * @param data       The input uncompressed data.
     * @param count      The start offset of the data array.
     * @param bitOffset  The bit offset to read data from the input array.
     * @param maxCount   The count of pixels to convert.
     */
    @Override
    protected void convertSegment(Object colors, int[] colorIndex, BitReader data, int count, int bitOffset, int maxCount)
    {
        // colors must be an int[] of packed ARGB values. bitOffset is not used, so pixels must
        // start on byte boundaries.
        int[] colorArray = TypeHelper.cast(colors, int[].class);

        for (int col = 0; col < maxCount; col++)
        {
            // first byte is L value
            data.setByte(count, TypeHelper.toByte(0.5 + (100.0 * (data.getByte(count) & 0xff)) / 255.0));
            // The a and b bytes are Java bytes, so they are read as signed values in the range
            // -128..127.
            int color = labToRgb(data.getByte(count), data.getByte(count + 1), data.getByte(count + 2));
            colorArray[colorIndex[0]++] = color;
            // Moves by bytesPerPixel, so bytes after the first three in each pixel are skipped.
            count += bytesPerPixel;
        }
    }

    /**
     * The result of labToXyz is passed back through the xyzValues field, which is read immediately
     * after the call.
     */
    protected int labToRgb(double l, double a, double b)
    {
        labToXyz(l, a, b);
        return xyzToRgb(xyzValues[0], xyzValues[1], xyzValues[2]);
    }

    private void labToXyz(double fl, double fa, double fb)
    {
        // CIE Lab to XYZ with a 0.008856 cube threshold and a 7.787 slope below it. For L = 100
        // and a = b = 0 the result is the D65 white (95.047, 100, 108.883).
        double yr;
        double fy = (fl + 16.0) / 116.0;
        double fx = fa / 500.0 + fy;
        double fz = fy - fb / 200.0;

        if (MathHelper2.pow(fy, 3) > 0.008856)
        {
            yr = MathHelper2.pow(fy, 3);
        }
        else
        {
            yr = (fy - 16.0 / 116.0) / 7.787;
        }

        double xr;

        if (MathHelper2.pow(fx, 3) > 0.008856)
        {
            xr = MathHelper2.pow(fx, 3);
        }
        else
        {
            xr = (fx - 16.0 / 116.0) / 7.787;
        }

        double zr;

        if (MathHelper2.pow(fz, 3) > 0.008856)
        {
            zr = MathHelper2.pow(fz, 3);
        }
        else
        {
            zr = (fz - 16.0 / 116.0) / 7.787;
        }

        xyzValues = new double[]{
                95.047 * xr,
                100 * yr,
                108.883 * zr
        };
    }

    private int xyzToRgb(double x, double y, double z)
    {
        double var_X = x / 100.0;
        double var_Y = y / 100.0;
        double var_Z = z / 100.0;

        // XYZ to linear sRGB, followed by the sRGB transfer curve. The D65 white gives about 255
        // for each channel.
        double var_R = 3.2406 * var_X + (-1.5372) * var_Y + (-0.4986) * var_Z;
        double var_G = (-0.9689) * var_X + 1.8758 * var_Y + 0.0415 * var_Z;
        double var_B = 0.0557 * var_X + (-0.2040) * var_Y + 1.0570 * var_Z;

        if (var_R > 0.0031308)
        {
            var_R = 1.055 * (MathHelper2.pow(var_R, (1 / 2.4))) - 0.055;
        }
        else
        {
            var_R = 12.92 * var_R;
        }

        if (var_G > 0.0031308)
        {
            var_G = 1.055 * (MathHelper2.pow(var_G, (1 / 2.4))) - 0.055;
        }
        else
        {
            var_G = 12.92 * var_G;
        }

        if (var_B > 0.0031308)
        {
            var_B = 1.055 * (MathHelper2.pow(var_B, (1 / 2.4))) - 0.055;
        }
        else
        {
            var_B = 12.92 * var_B;
        }

        double r = var_R * 255;
        double g = var_G * 255;
        double b = var_B * 255;

        // Each channel is clamped to 0..255 because colors outside the sRGB gamut give values
        // outside that range.
        if (r >= 255.0)
        {
            r = 255.0;
        }

        if (g >= 255.0)
        {
            g = 255.0;
        }

        if (b >= 255.0)
        {
            b = 255.0;
        }

        if (r < 0.0)
        {
            r = 0.0;
        }

        if (g < 0.0)
        {
            g = 0.0;
        }

        if (b < 0.0)
        {
            b = 0.0;
        }

        // Packed as 0xAARRGGBB with alpha always 255.
        return ((255 << 24) //A
                | (TypeHelper.toInt(r) << 16) //R
                | (TypeHelper.toInt(g) << 8)   //G
                | TypeHelper.toInt(b));
    }
}
