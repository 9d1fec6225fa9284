package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ArgbConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;

import java.awt.Color;

/**
 * Helper class for converting Color
 */
public final class ColorConverter {
    private ColorConverter(){ }

    /**
     * Converts the drawing color to the AWT color
     * @param color the color to convert
     * @return Color
     */
    public static Color toColor(Color2 color) {
    	// Goes through ArgbColor, so AWT colors and internal ARGB colors share one conversion
    	// path.
    	ArgbColor p = ArgbConverter.toArgb(color);
    	return ArgbColor.toAwtColor(p);
    }

    /**
     * Converts to ArgbColor[]
     * @param colors Color array
     * @return ArgbColor array
     */
    public static ArgbColor[] toColors(Color2[] colors) {
        // A null input gives null. Otherwise the colors are converted in order, keeping the
        // length.
        ArgbColor[] p = null;
        if (colors != null) {
            p = new ArgbColor[colors.length];
            for (int i = 0; i < colors.length; i++) {
                p[i] = ArgbConverter.toArgb(colors[i]);
            }
        }
        return p;
    }
}
