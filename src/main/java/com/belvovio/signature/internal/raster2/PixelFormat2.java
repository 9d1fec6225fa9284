/*
 * Describes a pixel layout as a list of per-channel bit widths, a numeric color model code and a
 * name, and keeps shared instances for the common 8-bit layouts. The of* factories return the
 * shared instance when bits is 8 and build a new one otherwise. The constructor sums the channel
 * widths into bitsPerPixel and builds a description text from the name and the widths; equal,
 * equals, hashCode and toString all work on that text alone.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PixelFormat2
{
    /**
     * The shared instances below are returned by the getters and by the of* factories for 8 bits;
     * the int argument is the color model code reported by getColorModel.
     */
    private static final PixelFormat2 RGB32 = new PixelFormat2(new int[] { 8, 8, 8, 8 }, (int) 1, "Rgb32Bpp");
    private static final PixelFormat2 CMYK = new PixelFormat2(new int[] { 8, 8, 8, 8 }, (int) 4, "CMYK");
    private static final PixelFormat2 BGR24 = new PixelFormat2(new int[] { 8, 8, 8 }, (int) 1, "Rgb24Bpp");
    private static final PixelFormat2 RGB16_555 = new PixelFormat2(new int[] { 5, 5, 5, 1 }, (int) 1, "Rgb16Bpp555");
    private static final PixelFormat2 RGB16_565 = new PixelFormat2(new int[] { 5, 6, 5 }, (int) 1, "Rgb16Bpp565");
    private static final PixelFormat2 INDEXED8 = new PixelFormat2(new int[] { 8 }, (int) 1, "RgbIndexed8Bpp");
    private static final PixelFormat2 INDEXED4 = new PixelFormat2(new int[] { 4 }, (int) 1, "RgbIndexed4Bpp");
    private static final PixelFormat2 INDEXED2 = new PixelFormat2(new int[] { 2 }, (int) 1, "RgbIndexed2Bpp");
    private static final PixelFormat2 INDEXED1 = new PixelFormat2(new int[] { 1 }, (int) 1, "RgbIndexed1Bpp");
    private static final PixelFormat2 YCBCR = new PixelFormat2(new int[] { 8, 8, 8 }, (int) 3, "YCbCr");
    private static final PixelFormat2 GRAYSCALE = new PixelFormat2(new int[] { 8 }, (int) 0, "Grayscale");
    private static final PixelFormat2 YCCK = new PixelFormat2(new int[] { 8, 8, 8, 8 }, (int) 5, "YCCK");
    private static final PixelFormat2 RGBA32 = new PixelFormat2(new int[] { 8, 8, 8, 8 }, (int) 2, "RGBA32Bpp");
    private static final PixelFormat2 RGB24 = new PixelFormat2(new int[] { 8, 8, 8 }, (int) 2, "RGB24Bpp");
    private static final PixelFormat2 GRAYSCALE_ALPHA16 = new PixelFormat2(new int[] { 8, 8 }, (int) 0, "GrayscaleAlpha16Bpp");
    /**
     * Held as passed to the constructor; only getChannelBits exposes it, and that returns a copy.
     */
    private final int[] channelBits;
    /**
     * Both are set only in the constructor; description is the sole key for equality, hashing and
     * toString.
     */
    private int bitsPerPixel;
    private String description;
    private final int colorModel;
    private final String name;

    public static PixelFormat2 getRgb32()
    {
        return RGB32;
    }

    public static PixelFormat2 getCmyk()
    {
        return CMYK;
    }

    /**
     * Unlike getCmyk this builds a new five-channel instance on each call; it shares the name
     * CMYK, but its description lists five widths, so it is not equal to the four-channel one.
     */
    public static PixelFormat2 createCmyk5()
    {
        return new PixelFormat2(new int[] { 8, 8, 8, 8, 8 }, (int) 4, "CMYK");
    }

    public static PixelFormat2 getBgr24()
    {
        return BGR24;
    }

    public static PixelFormat2 getRgb16_555()
    {
        return RGB16_555;
    }

    public static PixelFormat2 getRgb16_565()
    {
        return RGB16_565;
    }

    public static PixelFormat2 getIndexed8()
    {
        return INDEXED8;
    }

    public static PixelFormat2 getIndexed4()
    {
        return INDEXED4;
    }

    public static PixelFormat2 getIndexed2()
    {
        return INDEXED2;
    }

    public static PixelFormat2 getIndexed1()
    {
        return INDEXED1;
    }

    public static PixelFormat2 getYcbcr()
    {
        return YCBCR;
    }

    public static PixelFormat2 getGrayscale()
    {
        return GRAYSCALE;
    }

    public static PixelFormat2 getYcck()
    {
        return YCCK;
    }

    public static PixelFormat2 getRgba32()
    {
        return RGBA32;
    }

    public static PixelFormat2 getRgb24()
    {
        return RGB24;
    }

    public static PixelFormat2 getGrayscaleAlpha16()
    {
        return GRAYSCALE_ALPHA16;
    }

    public final int getColorModel()
    {
        return colorModel;
    }

    public final int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    public final int getChannelCount()
    {
        return channelBits.length;
    }

    public final int[] getChannelBits()
    {
        // Returns a copy so callers cannot change the widths of a shared instance.
        int[] clonedBits = new int[channelBits.length];
        System.arraycopy(channelBits, 0, clonedBits, 0, channelBits.length);
        return clonedBits;
    }

    public final String getName()
    {
        return name;
    }

    public PixelFormat2(int[] channelBits, int colorModel, String name)
    {
        this.channelBits = channelBits;
        this.colorModel = colorModel;
        this.name = name;
        // The loop adds each width and appends it to the description with commas between widths;
        // for RGB16_555 bitsPerPixel is 5+5+5+1 = 16.
        bitsPerPixel = 0;
        description = StringHelper.concat4(new String[] { name, ", used channels: " });
        for (int i = 0; i < channelBits.length; i++)
        {
            this.bitsPerPixel += channelBits[i];
            this.description = StringHelper.concat2(this.description, channelBits[i]);
            // No comma after the last width.
            if (i < channelBits.length - 1)
            {
                this.description = StringHelper.concat3(this.description, ',');
            }
                    }
    }

    public static PixelFormat2 ofGrayscale(int bits)
    {
        // For 8 bits the shared GRAYSCALE instance is returned; for 16 a new one-channel instance
        // with bitsPerPixel 16 is built on each call.
        return bits == 8 ? PixelFormat2.getGrayscale() : new PixelFormat2(new int[] { bits }, (int) 0, "Grayscale");
    }

    public static PixelFormat2 ofGrayscaleAlpha(int bits)
    {
        // Two channels of the given width, so 8 yields the shared 16-bit-per-pixel instance and 16
        // yields a new 32-bit one.
        return bits == 8 ? PixelFormat2.getGrayscaleAlpha16() : new PixelFormat2(new int[] { bits, bits }, (int) 0, "GrayscaleAlpha");
    }

    public static PixelFormat2 ofRgb(int bits)
    {
        // For 16 bits this builds three 16-bit channels, 48 bits per pixel, with model code 2 and
        // name RGB.
        return bits == 8 ? PixelFormat2.getRgb24() : new PixelFormat2(new int[] { bits, bits, bits }, (int) 2, "RGB");
    }

    public static PixelFormat2 ofRgba(int bits)
    {
        return bits == 8 ? PixelFormat2.getRgba32() : new PixelFormat2(new int[] { bits, bits, bits, bits }, (int) 2, "RGBA");
    }

    public static PixelFormat2 ofBgra(int bits)
    {
        // For 8 bits this returns the shared RGB32 instance, whose name is Rgb32Bpp, not BGRA.
        return bits == 8 ? PixelFormat2.getRgb32() : new PixelFormat2(new int[] { bits, bits, bits, bits }, (int) 1, "BGRA");
    }

    public static PixelFormat2 ofBgr(int bits)
    {
        return bits == 8 ? PixelFormat2.getBgr24() : new PixelFormat2(new int[] { bits, bits, bits }, (int) 1, "BGR");
    }

    public static PixelFormat2 ofYcbcr(int bits)
    {
        return bits == 8 ? PixelFormat2.getYcbcr() : new PixelFormat2(new int[] { bits, bits, bits }, (int) 3, "YCbCr");
    }

    public static PixelFormat2 ofCmyk(int bits)
    {
        return bits == 8 ? PixelFormat2.getCmyk() : new PixelFormat2(new int[] { bits, bits, bits, bits }, (int) 4, "CMYK");
    }

    public static PixelFormat2 ofYcck(int bits)
    {
        return bits == 8 ? PixelFormat2.getYcck() : new PixelFormat2(new int[] { bits, bits, bits, bits }, (int) 5, "YCCK");
    }

    public static boolean notEqual(PixelFormat2 first, PixelFormat2 second)
    {
        return !PixelFormat2.equal(first, second);
    }

    /**
     * Two nulls are equal, one null is not equal to anything, and two instances are equal when
     * their descriptions match, whatever their color model codes.
     */
    public static boolean equal(PixelFormat2 first, PixelFormat2 second)
    {
        boolean result = false;
        if (!ObjectTypes.referenceEquals(first, null) && !ObjectTypes.referenceEquals(second, null))
        {
            result = StringHelper.isEqual(first.description, second.description);
        }
        else
        {
            result = ObjectTypes.referenceEquals(first, null) && ObjectTypes.referenceEquals(second, null);
        }
        
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        // Same rule as equal for a matching type; anything failing the type check leaves the
        // result false.
        if (TypeHelper.isInstance(obj, PixelFormat2.class))
        {
            result = StringHelper.isEqual(((PixelFormat2) obj).description, this.description);
        }
        
        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the description, matching the text compared by equals.
        return description.hashCode();
    }

    @Override
    public String toString()
    {
        return description;
    }
}
