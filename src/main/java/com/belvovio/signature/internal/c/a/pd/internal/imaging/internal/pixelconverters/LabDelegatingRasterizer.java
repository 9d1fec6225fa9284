package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.decoding.PixelSource;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.utilities.MathHelper2;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Lab rasterizer that reads pixel components through a pixel source and converts them to RGB values
 */
public class LabDelegatingRasterizer extends RasterRowWriter
{

    /**
     * Reads one pixel's components per call and advances the data offset it is given.
     */
    private final PixelSource postProcessor;
    private double[] xyzValues;

    /**
     * Initializes a new instance of the LabDelegatingRasterizer class.
     *
     * @param bitsPerPixel          Bits per pixel.
     * @param columns               The width of frame. Pixel data outside of this area should be ignored.
     * @param rows                  The height of frame. Pixel data outside of this area should be ignored.
     * @param clip                  The image clip.
     * @param postProcessor         The source that reads the pixel components.
     */
    public LabDelegatingRasterizer(int bitsPerPixel, int columns, int rows, Rectangle2 clip,
                                   PixelSource postProcessor)
    {
        super(bitsPerPixel, columns, rows, clip.Clone());
        this.postProcessor = postProcessor;
    }

    /**
     * Fills a color array using uncompressed data values and color converter
     *
     * @param colors      The output color array.
     * @param colorCount  The color array index, advanced for each pixel.
     * @param data        An input uncompressed data.
     * @param count       The data offset.
     * @param bitOffset   The bit offset.
     * @param maxCount    The count of pixels to convert.
     */
    @Override
    protected void convertSegment(Object colors, int[] colorCount, BitReader data, int count, int bitOffset, int maxCount)
    {
        // colors must be an int[] of packed ARGB values.
        int[] colorArray = TypeHelper.cast(colors, int[].class);

        for (int col = 0; col < maxCount; col++)
        {
            int[] refCount = {count};
            // readPixel advances refCount past the pixel, so the offset follows the source's own
            // pixel size.
            byte[] components = this.postProcessor.readPixel(data, refCount);
            count = refCount[0];
            // L values are between 0-255 but when converting to rgb formula needs to have values [0-100]
            components[0] = TypeHelper.toByte(0.5 + (100.0 * (components[0] & 0xff)) / 255.0);
            int color = labToRgb(components[0], components[1], components[2]);
            colorArray[colorCount[0]++] = color;
        }
    }

    @Override
    protected void onRowStart()
    {
        // Each row boundary is forwarded so that the pixel source can reset its per-row state.
        this.postProcessor.startRow();
    }

    @Override
    protected void onSegment(BitReader data, int count, int bitOffset, int maxCount)
    {
        this.postProcessor.onSegment(data, count, bitOffset, maxCount);
    }

    /**
     * The result of labToXyz is passed back through the xyzValues field, which is read immediately
     * after the call.
     */
    private int labToRgb(double l, double a, double b)
    {
        labToXyz(l, a, b);

        return xyzToRgb(xyzValues[0], xyzValues[1], xyzValues[2]);
    }

    private void labToXyz(double fl, double fa, double fb)
    {
        double yr;
        // CIE Lab to XYZ: 0.008856 is the cube threshold and 7.787 is the slope of the linear
        // segment below it.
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

        // Scaled by the D65 white point. For L = 100 and a = b = 0 the result is (95.047, 100,
        // 108.883).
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

        // XYZ to linear sRGB. The D65 white above gives about 1.0 for each channel.
        double var_R = 3.2406 * var_X + (-1.5372) * var_Y + (-0.4986) * var_Z;
        double var_G = (-0.9689) * var_X + 1.8758 * var_Y + 0.0415 * var_Z;
        double var_B = 0.0557 * var_X + (-0.2040) * var_Y + 1.0570 * var_Z;

        // sRGB transfer curve: linear below 0.0031308, power of 1/2.4 above it.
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
