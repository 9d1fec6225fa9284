/*
 * Packs four 8-bit channels into one int, with alpha in the top byte followed by red, green and
 * blue, and converts whole arrays between Color objects and packed ints. Every public packing
 * method range-checks each channel before shifting, so no channel can spill into a neighbour's
 * bits.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.engine.imaging.internal.drawing.Color;

public class Argb
{

    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    private static final int BLUE_SHIFT = 0;

    private static final int WHITE_ARGB = 0xFFff_ffff;
    private static final int BLACK_ARGB = 0xFF000000;

    public static final int MIN_CHANNEL_VALUE = 0;

    public static int getWhite()
    {
        return WHITE_ARGB;
    }

    public static int getBlack()
    {
        return BLACK_ARGB;
    }

    /**
     * A null array gives null. Otherwise the result has the same length and index order, and each
     * entry is built by Color.fromArgb.
     */
    public static Color[] fromArgbArray(int[] colors)
    {
        if (colors == null)
        {
            return null;
        }
        Color[] retval = new Color[colors.length];
        for (int i = 0; i < retval.length; i++)
        {
            retval[i] = Color.fromArgb(colors[i]);
        }
        return retval;
    }

    /**
     * Mirrors fromArgbArray: null in gives null out, and each Color is packed with toArgb at the
     * same index.
     */
    public static int[] toArgbArray(Color[] colors)
    {
        if (colors == null)
        {
            return null;
        }

        int[] retval = new int[colors.length];
        for (int i = 0; i < retval.length; i++)
        {
            retval[i] = colors[i].toArgb();
        }
        return retval;
    }

    public static int fromRgb(int r, int g, int b)
    {
        return fromArgb(255, r, g, b);
    }

    /**
     * Channels are checked in the order alpha, red, green, blue, so the first one outside 0..255
     * is the one named in the exception. Example: (128, 16, 32, 64) gives 0x80102040.
     */
    public static int fromArgb(int a, int r, int g, int b)
    {
        checkComponent(a, "alpha");
        checkComponent(r, "red");
        checkComponent(g, "green");
        checkComponent(b, "blue");
        return composeArgb(a, r, g, b);
    }

    private static int composeArgb(int a, int r, int g, int b)
    {
        // An alpha of 128 or more sets the sign bit, so such colors are negative ints. The white
        // constant is -1.
        return a << ALPHA_SHIFT
                | r << RED_SHIFT
                | g << GREEN_SHIFT
                | b << BLUE_SHIFT;
    }

    private static void checkComponent(int component, String argument)
    {
        if (component < MIN_CHANNEL_VALUE || component > 255)
        {
            throw new ArgumentOutOfRangeException(argument);
        }
    }

}
