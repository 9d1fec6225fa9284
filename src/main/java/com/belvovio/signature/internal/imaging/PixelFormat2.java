package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * 
 Specifies the format of the color data for each pixel in the image.
 
 
 * @see RasterImageBase
 */
public class PixelFormat2 {
    /**
     * The number of bits of each channel.
     */
    private final int[] channelBits;

    /**
     * The number of bits per pixel.
     */
    private final int bitsPerPixel;

    /**
     * The pixel format description.
     */
    private String description;

    /**
     * The color type.
     */
    private final int colorType;

    /**
     * The description ends with the name and the channel bit counts, for example "Rgb24Bpp, used
     * channels: 8,8,8". Equality and hashing depend on it.
     */
    private PixelFormat2(int[] channelBits, int bitsPerPixel, int colorType, String description) {
        this.colorType = colorType;
        // The array is stored as passed. Each factory method passes a fresh array.
        this.channelBits = channelBits;
        this.bitsPerPixel = bitsPerPixel;
        this.description = StringHelper.concat(this.description, StringHelper.concat(new String[]{description, ", used channels: "}));
        for (int i = 0; i < this.channelBits.length; i++) {
            this.description = StringHelper.concat(this.description, TypeHelper.toString(this.channelBits[i]));
            if (i < this.channelBits.length - 1) {
                this.description = StringHelper.concat(this.description, TypeHelper.toString(','));
            }
        }
    }

    /**
     * Gets the Rgb32 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 rgb32() {
        // Every factory call returns a new instance, so formats must be compared with equals
        // rather than ==.
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 1, "Rgb32Bpp");
    }

    /**
     * Gets the Rgb24 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 rgb24() {
        return new PixelFormat2(new int[]{8, 8, 8}, 24, 1, "Rgb24Bpp");
    }

    /**
     * Gets the Indexed8 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 indexed8() {
        // Same bits as grayscale, but the name differs, so the two formats are not equal.
        return new PixelFormat2(new int[]{8}, 8, 1, "RgbIndexed8Bpp");
    }

    /**
     * Gets the Indexed4 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 indexed4() {
        return new PixelFormat2(new int[]{4}, 4, 1, "RgbIndexed4Bpp");
    }

    /**
     * Gets the Indexed2 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 indexed2() {
        return new PixelFormat2(new int[]{2}, 2, 1, "RgbIndexed2Bpp");
    }

    /**
     * Gets the Indexed1 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 indexed1() {
        return new PixelFormat2(new int[]{1}, 1, 1, "RgbIndexed1Bpp");
    }

    /**
     * Gets the number of bits per pixel.
     *
     * @return The number of bits per pixel.
     */
    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    /**
     * Gets the Gray scale pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 grayscale() {
        return new PixelFormat2(new int[]{8}, 8, 0, "Grayscale");
    }

    /**
     * Gets the Rgba32 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 rgba32() {
        return new PixelFormat2(new int[]{8, 8, 8, 8}, 32, 2, "RGBA32Bpp");
    }

    /**
     * Gets the RGB24 pixel format with the same color type as {@link #rgba32()}.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 rgb24Alpha() {
        // The name differs from rgb24 only in letter case, which is enough to make the two formats
        // unequal.
        return new PixelFormat2(new int[]{8, 8, 8}, 24, 2, "RGB24Bpp");
    }

    /**
     * Gets the GrayscaleAlpha16 pixel format.
     *
     * @return The pixel format.
     */
    public static PixelFormat2 grayscaleAlpha16() {
        return new PixelFormat2(new int[]{8, 8}, 16, 0, "GrayscaleAlpha16Bpp");
    }

    /**
     * Determines whether the data specified in two {@link PixelFormat2} objects are equal.
     *
     * @param obj 
     * The second <see cref="PixelFormat" /> object.
     * @return 
     * This method returns <see langword="true" /> if the descriptions of the two {@link PixelFormat2} objects are equal; otherwise, <see langword="false" />.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        // Only the description is compared; colorType and bitsPerPixel are not checked directly.
        if (TypeHelper.isOfType(obj, PixelFormat2.class)) {
            PixelFormat2 format = (PixelFormat2) obj;
            result = StringHelper.equals(format.description, this.description);
        }

        return result;
    }

    /**
     * Returns a hash code for this {@link PixelFormat2} .
     *
     * @return 
     * An integer value that specifies a hash value for this {@link PixelFormat2} .
     */
    @Override
    public int hashCode() {
        // Uses the same description as equals, so equal formats always hash equally.
        return this.description.hashCode();
    }

    /**
     * Converts this {@link PixelFormat2} to a human-readable string.
     *
     * @return 
     * The exported string.
     */
    @Override
    public String toString() {
        return this.description;
    }
}
