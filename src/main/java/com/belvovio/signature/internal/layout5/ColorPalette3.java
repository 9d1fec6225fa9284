/*
 * Supplies colors by code. Small integers look up a fixed table, while values with a nonzero high
 * byte are built as colors and cached in the same map. An eight-entry palette, an accent, primary
 * and base color, and a lightened faded color are derived from the table once in the static
 * initializer. That initializer must create the map first, because getColor reads it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

import java.util.HashMap;

final class ColorPalette3
{
    private static HashMap<Integer, Color2> colorMap;
    private static Color2[] palette;
    static Color2 accentColor;
    static Color2 primaryColor;
    static Color2 baseColor;
    static Color2 fadedColor;
    
    static Color2 getColor(final int value) {
        // Values carrying an alpha byte are ARGB colors; smaller ones index the predefined table.
        if ((value & 0xFF000000L) != 0x0L) {
            // The int is widened to long with sign extension, so negative ints pass too; each such
            // call stores a fresh Color2 under its value.
            ColorPalette3.colorMap.put(value, new Color2(value));
        }
        // Codes absent from the table return null, as does code 19, which is stored as null.
        return ColorPalette3.colorMap.get(value);
    }
    
    static Color2 getPaletteColor(final int n) {
        // Cycles through the eight entries; e.g. n = 10 gives index 2, the color of code 16. A
        // negative n yields a negative index.
        return ColorPalette3.palette[n % ColorPalette3.palette.length];
    }
    
    static Color2 lighten(final Color2 color2) {
        final Measure measure = new Measure(color2);
        measure.scale(0.9200000166893005);
        return measure.toColor();
    }
    
    private static HashMap<Integer, Color2> createColorMap() {
        final HashMap<Integer, Color2> hashMap = new HashMap<Integer, Color2>();
        hashMap.put(0, Color2.EMPTY);
        hashMap.put(1, new Color2(-16777216));
        hashMap.put(2, new Color2(-13723693));
        hashMap.put(3, new Color2(-8084645));
        hashMap.put(4, new Color2(-16776961));
        hashMap.put(5, new Color2(-65536));
        hashMap.put(6, new Color2(-13144426));
        hashMap.put(7, new Color2(-7858140));
        hashMap.put(8, new Color2(-2057685));
        hashMap.put(9, new Color2(-6249559));
        hashMap.put(10, new Color2(-11512226));
        hashMap.put(11, new Color2(-13868492));
        hashMap.put(12, new Color2(-3263601));
        hashMap.put(13, new Color2(-4913106));
        hashMap.put(14, new Color2(-14967637));
        hashMap.put(15, new Color2(-12668990));
        hashMap.put(16, new Color2(-10276233));
        hashMap.put(17, new Color2(-1));
        hashMap.put(18, new Color2(-339342));
        hashMap.put(20, Color2.AUTO);
        hashMap.put(19, null);
        return hashMap;
    }
    
    static {
        ColorPalette3.colorMap = createColorMap();
        ColorPalette3.palette = new Color2[] { getColor(13), getColor(2), getColor(16), getColor(18), getColor(12), getColor(15), getColor(8), getColor(11) };
        ColorPalette3.accentColor = getColor(14);
        ColorPalette3.primaryColor = getColor(13);
        ColorPalette3.baseColor = getColor(13);
        // Derived from baseColor by scaling it by 0.92 through Measure, so it must be set after
        // baseColor.
        ColorPalette3.fadedColor = lighten(ColorPalette3.baseColor);
    }
}
