package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents color model used for image data
 */
public class ColorModel2 {
    /**
     * Gets the color type.
     *
     * @return The color type.
     */
    public int getColorType() {
        return colorType;
    }

    /**
     * The color type.
     */
    private final int colorType;
    /**
     * Bits count per channel.
     */
    private final int[] channelBits;
    /**
     * The bits per pixel.
     */
    private final int bitsPerPixel;

    /**
     * Gets the bits per pixel.
     *
     * @return The bits per pixel.
     */
    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    /**
     * Gets the channels count.
     *
     * @return The channels count.
     */
    public int getChannelCount() {
        // Equals the length of the channel bits array, e.g. 4 for CMYK and 1 for the indexed
        // models.
        return channelBits.length;
    }

    /**
     * The description.
     */
    private String description;

    /**
     * Initializes a new instance of the {@link ColorModel2}
     * class.
     *
     * @param channelBits  The channel bits.
     * @param bitsPerPixel The bits per pixel.
     * @param colorType    The color type.
     * @param description  The description.
     */
    private ColorModel2(int[] channelBits, int bitsPerPixel, int colorType, String description) {

        this.colorType = colorType;
        // The array is stored as given. Every factory passes a fresh literal, so no two models
        // share one.
        this.channelBits = channelBits;
        this.bitsPerPixel = bitsPerPixel;
        // Appends the name, ", used channels: " and the channel bits joined by commas (e.g. 8,8,8
        // for Rgb24Bpp) to the still-unset field. This text is the identity used by equals and
        // hashCode.
        this.description = StringUtils.concat(this.description, StringUtils.concat(new String[]{description, ", used channels: "}));
        for (int i = 0; i < this.channelBits.length; i++) {
            this.description = StringUtils.append(this.description, this.channelBits[i]);
            if (i < this.channelBits.length - 1) {
                this.description = StringUtils.append(this.description, ',');
            }
        }
    }

    /**
     * Creates the 32 bits per pixel RGB color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createRgb32Bpp() {
        // Each factory builds a new instance, so compare models with equals, not ==.
        return new ColorModel2(new int[]{8, 8, 8, 8}, 32, 1, "Rgb32Bpp");
    }

    /**
     * Creates CMYK color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createCmyk() {
        return new ColorModel2(new int[]{8, 8, 8, 8}, 32, 4, "CMYK");
    }

    /**
     * Creates the 24 bits per pixel RGB color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createRgb24Bpp() {
        return new ColorModel2(new int[]{8, 8, 8}, 24, 1, "Rgb24Bpp");
    }

    /**
     * Creates RGB color-model with indexed palette, 8 bits per channel.
     *
     * @return The color model.
     */
    public static ColorModel2 createRgbIndexed8Bpp() {
        return new ColorModel2(new int[]{8}, 8, 1, "RgbIndexed8Bpp");
    }

    /**
     * Creates RGB color-model with indexed palette, 1 bit per pixel.
     *
     * @return The color model.
     */
    public static ColorModel2 createRgbIndexed1Bpp() {
        return new ColorModel2(new int[]{1}, 1, 1, "RgbIndexed1Bpp");
    }


    /**
     * Creates YCbCr color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createYCbCr() {
        return new ColorModel2(new int[]{8, 8, 8}, 24, 3, "YCbCr");
    }

    /**
     * Creates 8 bits per pixel grayscale color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createGrayscale() {
        return new ColorModel2(new int[]{8}, 8, 0, "Grayscale");
    }

    /**
     * Creates ycck color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createYcck() {
        return new ColorModel2(new int[]{8, 8, 8, 8}, 32, 5, "YCCK");
    }

    /**
     * Creates the 32 bits per pixel RGBA color-model.
     *
     * @return The color model.
     */
    public static ColorModel2 createRgba32Bpp() {
        return new ColorModel2(new int[]{8, 8, 8, 8}, 32, 2, "RGBA32Bpp");
    }

    /**
     * Shares colorType 2 with RGBA32Bpp but has three 8-bit channels; only the description tells
     * them apart.
     */
    public static ColorModel2 createRgb24BppOrdered() {
        return new ColorModel2(new int[]{8, 8, 8}, 24, 2, "RGB24Bpp");
    }

    /**
     * Same colorType 0 as Grayscale, with a second 8-bit channel, giving 16 bits per pixel.
     */
    public static ColorModel2 createGrayscaleAlpha16Bpp() {
        return new ColorModel2(new int[]{8, 8}, 16, 0, "GrayscaleAlpha16Bpp") ;
    }


     /**
     * Determines whether the specified object is equal to this instance.
     * @param obj
     * The object to compare with this instance.
     * @return <b>true</b> if the specified object is equal to this instance; otherwise, <b>false</b>
     */

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Only descriptions are compared; colorType and channel bits are not checked. colorType
        // alone is not unique: 1 is shared by Rgb24Bpp, Rgb32Bpp and both indexed models.
        if (TypeUtils.isType(obj, ColorModel2.class)) {
            result = StringUtils.areEqual(((ColorModel2) obj).description, this.description);
        }
        return result;
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return
     * A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Override
    public int hashCode() {
        return this.description.hashCode();
    }

    /**
     * Returns a string that represents this instance.
     *
     * @return
     * A string that represents this instance.
     */
    @Override
    public String toString() {
        return this.description;
    }
}
