/*
 * Holds a foreground and background color as ints. Background starts as opaque white in ARGB, and
 * foreground keeps the int default of 0.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import java.awt.Color;

public class ColorScheme {
    private int foreground;
    private int background;

    public ColorScheme() {
        background =  ColorHelper.toArgb(Color.WHITE);
    }

    public int getForeground() {
        return foreground;
    }

    public int getBackground() {
        return background;
    }
}
