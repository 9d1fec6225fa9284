/*
 * Supplies a fixed table of sixteen colours keyed by integer index, built once on first use and
 * then shared by every caller. getColor always goes through getPalette, so the map is filled
 * before any lookup, and indices 8 to 15 repeat the colours of 0 to 7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

class DefaultPalette
{
    /**
     * Stays null until the first getPalette call fills it; after that the same map instance is
     * returned, so a caller that changes it changes the palette for everyone.
     */
    static com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap palette;
    
    static com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap getPalette() {
        // Entries are added as white, green, red, blue, cyan, magenta, yellow and black, each
        // converted from RGB to the native colour and then to DrColor.
        if (DefaultPalette.palette == null) {
            (DefaultPalette.palette = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap()).add(0, DrColor.fromNativeColor(Color3.fromRgb(255, 255, 255).toNativeColor()));
            DefaultPalette.palette.add(1, DrColor.fromNativeColor(Color3.fromRgb(0, 255, 0).toNativeColor()));
            DefaultPalette.palette.add(2, DrColor.fromNativeColor(Color3.fromRgb(255, 0, 0).toNativeColor()));
            DefaultPalette.palette.add(3, DrColor.fromNativeColor(Color3.fromRgb(0, 0, 255).toNativeColor()));
            DefaultPalette.palette.add(4, DrColor.fromNativeColor(Color3.fromRgb(0, 255, 255).toNativeColor()));
            DefaultPalette.palette.add(5, DrColor.fromNativeColor(Color3.fromRgb(255, 0, 255).toNativeColor()));
            DefaultPalette.palette.add(6, DrColor.fromNativeColor(Color3.fromRgb(255, 255, 0).toNativeColor()));
            DefaultPalette.palette.add(7, DrColor.fromNativeColor(Color3.fromRgb(0, 0, 0).toNativeColor()));
            // The second half repeats the first, so index 8 gives the same white as 0 and index 15
            // the same black as 7.
            DefaultPalette.palette.add(8, DrColor.fromNativeColor(Color3.fromRgb(255, 255, 255).toNativeColor()));
            DefaultPalette.palette.add(9, DrColor.fromNativeColor(Color3.fromRgb(0, 255, 0).toNativeColor()));
            DefaultPalette.palette.add(10, DrColor.fromNativeColor(Color3.fromRgb(255, 0, 0).toNativeColor()));
            DefaultPalette.palette.add(11, DrColor.fromNativeColor(Color3.fromRgb(0, 0, 255).toNativeColor()));
            DefaultPalette.palette.add(12, DrColor.fromNativeColor(Color3.fromRgb(0, 255, 255).toNativeColor()));
            DefaultPalette.palette.add(13, DrColor.fromNativeColor(Color3.fromRgb(255, 0, 255).toNativeColor()));
            DefaultPalette.palette.add(14, DrColor.fromNativeColor(Color3.fromRgb(255, 255, 0).toNativeColor()));
            DefaultPalette.palette.add(15, DrColor.fromNativeColor(Color3.fromRgb(0, 0, 0).toNativeColor()));
        }
        return DefaultPalette.palette;
    }
    
    /**
     * Example: getColor(10) returns the entry added as RGB 255, 0, 0, the same colour as
     * getColor(2); the cast holds because only DrColor values are added above.
     */
    public static DrColor getColor(final int index) {
        return (DrColor)getPalette().get(index);
    }
}
