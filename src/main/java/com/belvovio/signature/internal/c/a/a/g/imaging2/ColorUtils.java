package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.ArgumentOutOfRangeException2;

/**
 * Helper methods.
 */
public final class ColorUtils {
    /**
     * Represents the color white.
     */
    public static int getWhite() {
        // As an int this is -1; every bit is set, so alpha and each channel are 0xFF.
        return 0xFFFFFFFF;
    }

    /**
     * Represents the color black.
     */
    public static int getBlack() {
        // Opaque black: alpha is 0xFF and every color channel is zero.
        return 0xFF000000;
    }

    /**
     * Returns the array of 32-bit color values, one per element of the specified array.
     * @param colors Array of colors.
     */
    public static int[] toArgbArray(Color2[] colors) {
        if (colors == null) {
            return null;
        }

        int[] argbs = new int[colors.length];
        for (int i = 0; i < argbs.length; i++) {
            argbs[i] = colors[i].toArgb();
        }

        return argbs;
    }

    /**
     * Returns a 64-bit value from 32-bit value
     * @param argb32 32-bit integer value
     */
    public static long toArgb64(int argb32) {
        long argb64 = 0;
        int alpha = (argb32 >> 24) & 0xff;
        // The cast to long comes before the shift by 48, because shifting an int by 48 would wrap
        // to a shift by 16.
        argb64 = (long) ((alpha << 8) | alpha) << 48;

        int red = (argb32 >> 16) & 0xff;
        argb64 |= (long) ((red << 8) | red) << 32;

        int green = (argb32 >> 8) & 0xff;
        argb64 |= (long) ((green << 8) | green) << 16;

        int blue = (argb32) & 0xff;
        argb64 |= (long) (blue << 8) | blue;

        return argb64;
    }

    /**
     * Converts an array of 32-bit values to the array of 64-bit values
     * @param argb32 32-bit integer array
     */
    public static long[] toArgb64Array(int[] argb32) {
        long[] result = new long[argb32.length];

        for (int i = 0; i < argb32.length; i++) {
            int alpha = (argb32[i] >> 24) & 0xff;
            result[i] = (long)((alpha << 8) | alpha) << 48;
            int red = (argb32[i] >> 16) & 0xff;
            result[i] |= (long)((red << 8) | red) << 32;
            int green = (argb32[i] >> 8) & 0xff;
            result[i] |= (long)((green << 8) | green) << 16;
            int blue = (argb32[i]) & 0xff;
            result[i] |= (long)((blue << 8) | blue);
        }

        return result;
    }
	 
      /**
	  Creates a 32-bit color value from the given components.
     
     @param alpha The alpha value.
     @param red The red component value.
     @param green The green component value.
     @param blue The blue component value.
     @return A 32-bit color value for the specified components.
      */
     public static int argb(int alpha, int red, int green, int blue)
     {
        // Channels are checked in the order alpha, red, green, blue. The first value outside
        // 0..255 throws with that channel's name.
        checkChannel(alpha, "alpha");
        checkChannel(red, "red");
        checkChannel(green, "green");
        checkChannel(blue, "blue");

        return packArgb(alpha, red, green, blue);
     }

     private static int packArgb(int a, int r, int g, int b)
     {
        int value = 0;

        // An alpha of 0x80 or more sets the sign bit, so the packed int is negative.
        value |= a << 24;
        value |= r << 16;
        value |= g << 8;
        value |= b << 0;

        return value;
     }

     private static void checkChannel(int value, String name)
     {
        if (value < 0x00 || value > 0xFF)
        {
           throw new ArgumentOutOfRangeException2(name);
        }
     }
}
