/*
 * Turns drawing-layer color remap entries into imaging-layer ColorMapItem objects, either one
 * entry or a whole array. Each old and new color is rebuilt from its packed ARGB int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorMapEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageattributes.ColorMapItem;

/**
 * Helper class for converting ColorMap
 */
public final class ColorMapConverter {
    private ColorMapConverter(){ }

    /**
     * Converts from ColorMapEntry to ColorMapItem
     * @param item ColorMapEntry
     * @return ColorMapItem
     */
    public static ColorMapItem toColorMap(ColorMapEntry item) {
        // A null entry gives null, not an empty item.
        ColorMapItem b = null;
        if (item != null) {
            b = new ColorMapItem();
            // Both colors go through toArgb and then ArgbColor.fromArgb, so the entry must hold a
            // non-null old color and a non-null new color.
            b.setOldColor(ArgbColor.fromArgb(item.getOldColor().toArgb()));
            b.setNewColor(ArgbColor.fromArgb(item.getNewColor().toArgb()));
        }
        return b;
    }

    /**
     * Converts ColorMapEntry[] to ColorMapItem[]
     * @param items ColorMapEntry array
     * @return ColorMapItem array
     */
    public static ColorMapItem[] toColorMaps(ColorMapEntry[] items) {
        ColorMapItem[] b = null;
        // A null array gives null and an empty array gives an empty result. Otherwise the output
        // has the same length and order as the input, and each element is converted as in
        // toColorMap.
        if (items != null) {
            b = new ColorMapItem[items.length];
            for (int i = 0; i < b.length; i++) {
                ColorMapEntry info = items[i];
                ColorMapItem item = new ColorMapItem();
                item.setOldColor(ArgbColor.fromArgb(info.getOldColor().toArgb()));
                item.setNewColor(ArgbColor.fromArgb(info.getNewColor().toArgb()));
                b[i] = item;
            }
        }

        return b;
    }
}
