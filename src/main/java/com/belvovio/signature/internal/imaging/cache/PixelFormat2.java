package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// Contains information about pixel format.
public class PixelFormat2
{
    /**
     * Identity is the format name alone: equals, hashCode and areEqual compare only formatName,
     * which includes the channel bits. The type numbers used by the factories equal the ColorType2
     * constants.
     */
    private final int formatType;
    private final int[] channelBits;
    private final int bitsPerPixel;
    private String formatName;

    /**
     * channelBits is stored without copying; getChannelBits hands out copies, so callers cannot
     * change it.
     */
    private PixelFormat2(int[] channelBits, int bpp, int formatType, String name)
    {
        this.formatType = formatType;
        this.channelBits = channelBits;
        this.bitsPerPixel = bpp;
        formatName = StringFormatter.concat(this.formatName, StringFormatter.concatAll(new String[]{name, ", used channels: "}));
        // Appends the channel bits, comma-separated, for example 8,8,8 for three 8-bit channels.
        for (int m = 0; m < this.channelBits.length; m++)
        {
            formatName = StringFormatter.appendInt(formatName, this.channelBits[m]);
            if (m < this.channelBits.length - 1)
            {
                formatName = StringFormatter.appendChar(formatName, ',');
            }
        }
    }

    /// Creates 32 bits per pixel RGBA format object.
    public static PixelFormat2 createRgb32()
    {
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 1, "Rgb32Bpp");
    }

    /// Creates 32 bits per pixel CMYK format object.
    public static PixelFormat2 createCmyk()
    {
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 4, "CMYK");
    }

    /// Creates 24 bits per pixel RGB format object.
    public static PixelFormat2 createRgb24()
    {
        return new PixelFormat2(new int[]{8, 8, 8}, 24, 1, "Rgb24Bpp");
    }

    /// Creates 16 bits per pixel RGB 555 format object.
    public static PixelFormat2 createRgb16_555()
    {
        // The channel bits add up to the pixel size: 5 + 5 + 5 + 1 = 16.
        return new PixelFormat2(new int[]{5, 5, 5, 1}, 16, 1, "Rgb16Bpp555");
    }

    /// Creates 8 bits per pixel indexed format object.
    public static PixelFormat2 createIndexed8()
    {
        return new PixelFormat2(new int[]{8}, 8, 1, "RgbIndexed8Bpp");
    }

    /// Creates 4 bits per pixel indexed format object.
    public static PixelFormat2 createIndexed4()
    {
        return new PixelFormat2(new int[]{4}, 4, 1, "RgbIndexed4Bpp");
    }

    /// Creates 2 bits per pixel indexed format object.
    public static PixelFormat2 createIndexed2()
    {
        return new PixelFormat2(new int[]{2}, 2, 1, "RgbIndexed2Bpp");
    }

    /// Creates 1 bit per pixel indexed format object.
    public static PixelFormat2 createIndexed1()
    {
        return new PixelFormat2(new int[]{1}, 1, 1, "RgbIndexed1Bpp");
    }

    /// Gets the format type.
    public int getFormatType()
    {
        return formatType;
    }

    /// Exact number of bits per one pixel.
    public int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    /// Returns number of channels.
    public int getChannelCount()
    {
        return this.channelBits.length;
    }

    /// Returns a copy of the array of bits per channel.
    public int[] getChannelBits()
    {
        int[] channelBitsTmp = new int[this.channelBits.length];
        System.arraycopy(this.channelBits, 0, channelBitsTmp, 0, this.channelBits.length);
        return channelBitsTmp;
    }

    /// Creates 24 bits per pixel YCbCr format object.
    public static PixelFormat2 createYCbCr()
    {
        return new PixelFormat2(new int[]{8, 8, 8}, 24, 3, "YCbCr");
    }

    /// Creates 8 bits per pixel grayscale format object.
    public static PixelFormat2 createGrayscale()
    {
        return new PixelFormat2(new int[]{8}, 8, 0, "Grayscale");
    }

    /// Creates 32 bits-per-pixel YCCK format object.
    public static PixelFormat2 createYcck()
    {
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 5, "YCCK");
    }

    /// Creates 32 bits-per-pixel RGBA (A = alpha) format object.
    public static PixelFormat2 createRgba32()
    {
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 2, "RGBA32Bpp");
    }

    /// Creates 24 bits-per-pixel RGB format object.
    public static PixelFormat2 createRgb24Packed()
    {
        // Same bits as createRgb24, but a different type and name, so the two compare unequal.
        return new PixelFormat2(new int[]{8, 8, 8}, 24, 2, "RGB24Bpp");
    }

    /// Creates 16 bits-per-pixel format for grayscale and alpha channel.
    public static PixelFormat2 createGrayscaleAlpha16()
    {
        return new PixelFormat2(new int[]{8, 8}, 16, 0, "GrayscaleAlpha16Bpp");
    }

    /// Compares two pixel format objects for difference.
    /// <param name="lhs">The first format.</param>
    /// <param name="rhs">The second format.</param>
    /// <returns>True if the two formats are not equal.</returns>
    public static boolean areDifferent(PixelFormat2 lhs, PixelFormat2 rhs)
    {
        return !PixelFormat2.areEqual(lhs, rhs);
    }

    /// Compares two pixel format objects for equality.
    /// <param name="lhs">The first format.</param>
    /// <param name="rhs">The second format.</param>
    /// <returns>True if the two formats are equal or both are null.</returns>
    public static boolean areEqual(PixelFormat2 lhs, PixelFormat2 rhs)
    {
        // Two nulls are equal; null against a format is not.
        boolean isEqual = false;
        if (!TypeUtils.referenceEquals(lhs, null) && !TypeUtils.referenceEquals(rhs, null))
        {
            isEqual = StringFormatter.stringEquals(lhs.formatName, rhs.formatName);
        }
        else if (TypeUtils.referenceEquals(lhs, null) && TypeUtils.referenceEquals(rhs, null))
        {
            isEqual = true;
        }

        return isEqual;
    }

    /// Checks for object equality.
    /// <param name="obj">Object to check.</param>
    /// <returns>True if objects are equal.</returns>
    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        // Any non-PixelFormat2 object, including null, gives false.
        if (TypeHelper.isInstance(obj, PixelFormat2.class))
        {
            isEqual = StringFormatter.stringEquals(((PixelFormat2) obj).formatName, this.formatName);
        }

        return isEqual;
    }

    /// Gets hash code of the object.
    /// <returns>The hash code.</returns>
    @Override
    public int hashCode()
    {
        // Matches equals, since both use only formatName.
        return this.formatName.hashCode();
    }

    /// Gets string representation of object.
    /// <returns>String.</returns>
    @Override
    public String toString()
    {
        return this.formatName;
    }
}
