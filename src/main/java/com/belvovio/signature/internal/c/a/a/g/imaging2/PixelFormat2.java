/*
 * Describes a pixel layout as a list of bit widths per channel, a color model and a name. The
 * constructor sums the widths into bits per pixel and builds a full name from the name and the
 * widths. Equality, hashing and toString all use that full name alone. Static getters return
 * shared instances for common layouts. Most for* factories return a shared instance for their
 * standard widths and build a new one otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PixelFormat2
{

    /**
     * These shared instances are built once. Because equality compares full names, a new instance
     * with the same name and widths equals the shared one.
     */
    private static final PixelFormat2 rgb32Bpp = new PixelFormat2(new int[] { 8, 8, 8, 8 }, ColorModel2.Bgr, "Rgb32Bpp");
    private static final PixelFormat2 cmyk = new PixelFormat2(new int[] { 8, 8, 8, 8 }, ColorModel2.Cmyk, "CMYK");
    private static final PixelFormat2 rgb24Bpp = new PixelFormat2(new int[] { 8, 8, 8 }, ColorModel2.Bgr, "Rgb24Bpp");
    /**
     * Four channels of 5, 5, 5 and 1 bits, so bits per pixel is 16.
     */
    private static final PixelFormat2 rgb16Bpp555 = new PixelFormat2(new int[] { 5, 5, 5, 1 }, ColorModel2.Bgr, "Rgb16Bpp555");
    private static final PixelFormat2 rgb16Bpp565 = new PixelFormat2(new int[] { 5, 6, 5 }, ColorModel2.Bgr, "Rgb16Bpp565");
    private static final PixelFormat2 rgbIndexed8Bpp = new PixelFormat2(new int[] { 8 }, ColorModel2.Bgr, "RgbIndexed8Bpp");
    private static final PixelFormat2 rgbIndexed4Bpp = new PixelFormat2(new int[] { 4 }, ColorModel2.Bgr, "RgbIndexed4Bpp");
    private static final PixelFormat2 rgbIndexed2Bpp = new PixelFormat2(new int[] { 2 }, ColorModel2.Bgr, "RgbIndexed2Bpp");
    private static final PixelFormat2 rgbIndexed1Bpp = new PixelFormat2(new int[] { 1 }, ColorModel2.Bgr, "RgbIndexed1Bpp");
    private static final PixelFormat2 yCbCr = new PixelFormat2(new int[] { 8, 8, 8 }, ColorModel2.YCbCr, "YCbCr");
    private static final PixelFormat2 grayscale = new PixelFormat2(new int[] { 8 }, ColorModel2.Grayscale, "Grayscale");
    private static final PixelFormat2 ycck = new PixelFormat2(new int[] { 8, 8, 8, 8 }, ColorModel2.Ycck, "YCCK");
    private static final PixelFormat2 rgba32Bpp = new PixelFormat2(new int[] { 8, 8, 8, 8 }, ColorModel2.Rgb, "RGBA32Bpp");
    private static final PixelFormat2 rgb24 = new PixelFormat2(new int[] { 8, 8, 8 }, ColorModel2.Rgb, "RGB24Bpp");
    private static final PixelFormat2 grayscaleAlpha16Bpp = new PixelFormat2(new int[] { 8, 8 }, ColorModel2.Grayscale, "GrayscaleAlpha16Bpp");
    private static final PixelFormat2 grayscaleFloat32Bpp = new PixelFormat2(new int[] { 32 }, ColorModel2.Grayscale, "GrascaleFloat32Bpp");

    /**
     * Always builds a new instance with useAlpha false.
     */
    public static PixelFormat2 create(int[] channels, ColorModel2 colorSpace, String name)
    {
        return new PixelFormat2(channels, colorSpace, name);
    }

    public static PixelFormat2 getRgb32Bpp()
    {
        return rgb32Bpp;
    }

    public static PixelFormat2 getCmyk()
    {
        return cmyk;
    }

    /**
     * Unlike getCmyk, this builds a new five-channel instance on each call. Its full name lists
     * five widths, so it does not equal the four-channel CMYK format.
     */
    public static PixelFormat2 createCmyk5()
    {
        return new PixelFormat2(new int[] { 8, 8, 8, 8, 8 }, ColorModel2.Cmyk, "CMYK");
    }

    public static PixelFormat2 getRgb24Bpp()
    {
        return rgb24Bpp;
    }

    public static PixelFormat2 getRgb16Bpp555()
    {
        return rgb16Bpp555;
    }

    public static PixelFormat2 getRgb16Bpp565()
    {
        return rgb16Bpp565;
    }

    public static PixelFormat2 getRgbIndexed8Bpp()
    {
        return rgbIndexed8Bpp;
    }

    public static PixelFormat2 getRgbIndexed4Bpp()
    {
        return rgbIndexed4Bpp;
    }

    public static PixelFormat2 getRgbIndexed2Bpp()
    {
        return rgbIndexed2Bpp;
    }

    public static PixelFormat2 getRgbIndexed1Bpp()
    {
        return rgbIndexed1Bpp;
    }

    public static PixelFormat2 getYCbCr()
    {
        return yCbCr;
    }

    public static PixelFormat2 getGrayscale()
    {
        return grayscale;
    }

    public static PixelFormat2 getYcck()
    {
        return ycck;
    }

    public static PixelFormat2 getRgba32Bpp()
    {
        return rgba32Bpp;
    }

    public static PixelFormat2 getRgb24()
    {
        return rgb24;
    }

    public static PixelFormat2 getGrayscaleAlpha16Bpp()
    {
        return grayscaleAlpha16Bpp;
    }

    public static PixelFormat2 getGrayscaleFloat32Bpp()
    {
        return grayscaleFloat32Bpp;
    }

    /**
     * Kept as the caller's array; getChannelBits hands out a clone, so callers cannot change it
     * through that getter.
     */
    private final int[] channelBits;
    /**
     * Sum of all channel widths, set once in the constructor.
     */
    private int bitsPerPixel;
    /**
     * The name followed by the widths; the only field used by equals, hashCode and toString.
     */
    private String fullName;
    private ColorModel2 colorSpace;
    private String name;
    /**
     * Stored but not part of the full name, so it has no effect on equality.
     */
    private final boolean useAlpha;

    public PixelFormat2(int[] channels, ColorModel2 colorSpace, String name)
    {
        // Defaults useAlpha to false.
        this(channels, colorSpace, name, false);
    }

    public PixelFormat2(int[] channels, ColorModel2 colorSpace, String name, boolean useAlpha)
    {
        this.channelBits = channels;
        this.colorSpace = colorSpace;
        this.name = name;
        this.useAlpha = useAlpha;

        this.bitsPerPixel = 0;
        // For rgb16Bpp555, the loop below yields 16 bits per pixel and a full name made of the
        // name, the literal text, then 5,5,5,1 with commas only between widths.
        this.fullName = StringUtils.concat(new String[] { name, ", used channels: " });

        // An empty channel array leaves bits per pixel at zero and the full name ending after the
        // literal text. A null array throws NullPointerException when its length is read.
        for (int i = 0; i < channels.length; ++i)
        {
            this.bitsPerPixel += channels[i];
            this.fullName = StringUtils.append(this.fullName, channels[i]);

            if (i < channels.length - 1)
                this.fullName = StringUtils.append(this.fullName, ',');
        }
    }

    public ColorModel2 getColorSpace()
    {
        return colorSpace;
    }

    public int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    /**
     * Returns count of the channels in the pixel format
     */
    public int getChannelCount()
    {
        return channelBits.length;
    }

    /**
     * Returns array of channel bits specified by the pixel format.
     */
    public int[] getChannelBits()
    {
        // Returns a copy, so changes to the result do not reach this format.
        return (int[])channelBits.clone();
    }

    /**
     * Returns the text name of the pixel format
     */
    public String getName()
    {
        return name;
    }

    public final boolean isUseAlpha()
    {
        return useAlpha;
    }

    /**
     * 8 bits returns the shared grayscale instance; other widths build a one-channel format named
     * Grayscale.
     */
    public static PixelFormat2 forGrayscale(int bits)
    {
        if (bits == 8)
            return PixelFormat2.getGrayscale();
        else
            return new PixelFormat2(new int[]{bits}, ColorModel2.Grayscale, "Grayscale");
    }

    public static PixelFormat2 forGrayscaleAlpha(int bits)
    {
        // Uses the same width for the gray and alpha channels.
        return forGrayscaleAlphaChannels(bits, bits);
    }

    public static PixelFormat2 forGrayscaleAlphaChannels(int bits, int alphaBits)
    {
        // Only 8 and 8 map to the shared 16-bit instance; for example 16 and 8 build a new
        // two-channel format totalling 24 bits.
        if (bits == 8 && alphaBits == 8)
            return PixelFormat2.getGrayscaleAlpha16Bpp();
        else
            return new PixelFormat2(new int[]{bits, alphaBits}, ColorModel2.Grayscale, "GrayscaleAlpha");
    }

    public static PixelFormat2 forRgb(int bits)
    {
        // 8 bits maps to the shared RGB24Bpp instance with the Rgb model, not the Bgr-based
        // Rgb24Bpp.
        if (bits == 8)
            return PixelFormat2.getRgb24();
        else
            return new PixelFormat2(new int[]{bits, bits, bits}, ColorModel2.Rgb, "RGB");
    }

    public static PixelFormat2 forRgbChannels(int rBits, int gBits, int bBits)
    {
        if (rBits == 8 && gBits == 8 && bBits == 8)
            return PixelFormat2.getRgb24();
        else
            return new PixelFormat2(new int[]{rBits, gBits, bBits}, ColorModel2.Rgb, "RGB");
    }

    public static PixelFormat2 forRgba(int bits)
    {
        // 8 bits maps to the shared RGBA32Bpp instance; other widths give four equal channels.
        if (bits == 8)
            return PixelFormat2.getRgba32Bpp();
        else
            return new PixelFormat2(new int[]{bits, bits, bits, bits}, ColorModel2.Rgb, "RGBA");
    }

    public static PixelFormat2 forRgbaChannels(int rBits, int gBits, int bBits, int aBits)
    {
        if (rBits == 8 && gBits == 8 && bBits == 8 && aBits == 8)
            return PixelFormat2.getRgba32Bpp();
        else
            return new PixelFormat2(new int[]{rBits, gBits, bBits, aBits}, ColorModel2.Rgb, "RGBA");
    }

    public static PixelFormat2 forRgbIndexed(int bits)
    {
        // 1, 2, 4 and 8 bits map to the shared indexed instances. Any other width builds a new Bgr
        // format whose name joins RgbIndexed, the formatted width and Bpp.
        switch (bits)
        {
            case 1:
                return PixelFormat2.getRgbIndexed1Bpp();
            case 2:
                return PixelFormat2.getRgbIndexed2Bpp();
            case 4:
                return PixelFormat2.getRgbIndexed4Bpp();
            case 8:
                return PixelFormat2.getRgbIndexed8Bpp();
            default:
                return new PixelFormat2(new int[]{bits}, ColorModel2.Bgr, StringUtils.concat(new String[]{"RgbIndexed", NumberFormatter.format(bits), "Bpp"}));
        }
    }

    public static PixelFormat2 forYCbCr(int bits)
    {
        if (bits == 8)
            return PixelFormat2.getYCbCr();
        else
            return new PixelFormat2(new int[]{bits, bits, bits}, ColorModel2.YCbCr, "YCbCr");
    }

    public static PixelFormat2 forYCbCrChannels(int yBits, int cbBits, int crBits)
    {
        if (yBits == 8 && cbBits == 8 && crBits == 8)
            return PixelFormat2.getYCbCr();
        else
            return new PixelFormat2(new int[]{yBits, cbBits, crBits}, ColorModel2.YCbCr, "YCbCr");
    }

    public static PixelFormat2 forCmyk(int bits)
    {
        // 8 bits returns the shared four-channel CMYK instance; other widths build four equal
        // channels.
        if (bits == 8)
            return PixelFormat2.getCmyk();
        else
            return new PixelFormat2(new int[]{bits, bits, bits, bits}, ColorModel2.Cmyk, "CMYK");
    }

    public static PixelFormat2 forCmykChannels(int cBits, int mBits, int yBits, int kBits)
    {
        if (cBits == 8 && mBits == 8 && yBits == 8 && kBits == 8)
            return PixelFormat2.getCmyk();
        else
            return new PixelFormat2(new int[]{cBits, mBits, yBits, kBits}, ColorModel2.Cmyk, "CMYK");
    }

    public static PixelFormat2 forCmykA(int cBits, int mBits, int yBits, int kBits, int aBits)
    {
        // Always builds a new five-channel format, since no shared instance exists for it.
        return new PixelFormat2(new int[]{cBits, mBits, yBits, kBits, aBits}, ColorModel2.Cmyk, "CMYKA");
    }

    public static PixelFormat2 forYcckChannels(int bits)
    {
        // 8 bits returns the shared YCCK instance.
        if (bits == 8)
            return PixelFormat2.getYcck();
        else
            return new PixelFormat2(new int[]{bits, bits, bits, bits}, ColorModel2.Ycck, "YCCK");
    }

    public static PixelFormat2 forCieLab(int lBits, int aBits, int bBits)
    {
        // Always new, with widths taken as given.
        return new PixelFormat2(new int[]{lBits, aBits, bBits}, ColorModel2.CieLab, "CieLab");
    }

    public static boolean notEqual(PixelFormat2 left, PixelFormat2 right)
    {
        return !isEqual(left, right);
    }

    public static boolean isEqual(PixelFormat2 left, PixelFormat2 right)
    {
        // Two non-null formats compare by full name, two nulls are equal, and exactly one null
        // gives false.
        boolean result = false;
        if (!ObjectUtil.referenceEquals(left, null) && !ObjectUtil.referenceEquals(right, null))
            result = StringUtils.areEqual(left.fullName, right.fullName);
        else if (ObjectUtil.referenceEquals(left, null) && ObjectUtil.referenceEquals(right, null))
        {
            // both values are null
            result = true;
        }

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        // Null and non-format objects give false. A format with the same full name is equal even
        // if its color model differs; for example, create with {8}, Grayscale and name X equals
        // create with {8}, Bgr and name X.
        if (obj != null && obj instanceof PixelFormat2)
        {
            PixelFormat2 pixelFormat = (PixelFormat2)obj;
            result = StringUtils.areEqual(pixelFormat.fullName, fullName);
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the full name, matching equals.
        return fullName.hashCode();
    }

    @Override
    public String toString()
    {
        // Returns the full name, that is the name followed by the used channel widths.
        return fullName;
    }
}
