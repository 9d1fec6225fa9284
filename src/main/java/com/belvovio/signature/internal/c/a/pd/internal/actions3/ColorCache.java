/*
 * Resolves palette indices to DrColor objects. An index is offset by baseIndex into a growable
 * list of Color3 values, and each distinct native color is converted once and then reused from a
 * lookup map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class ColorCache {

    /**
     * Keyed by native color value, so indices that resolve to the same color share one DrColor
     * instance.
     */
    private ConverterMap colorLookup = new ConverterMap();
    private final GenericList<Color3> colors;
    private int baseIndex;

    public ColorCache(int baseIndex, Color3[] values) {
        this.baseIndex = baseIndex;
        this.colors = new GenericList<Color3>();

        for (Color3 color : values) {
            this.colors.addItem(color);
        }
    }

    public DrColor getColor(int index) {
        return resolveColor(index);
    }

    /**
     * Overwrites entries from index onward and appends once past the end; here index is used
     * directly as a list position without subtracting baseIndex. With 3 stored colors,
     * setColors(2, [a, b]) replaces position 2 with a and appends b.
     */
    public void setColors(int index, Color3[] values) {
        for (int i = 0; i < values.length; i++) {
            int pos = index + i;
            if (colors.size() - 1 >= pos) {
                colors.set_Item(pos, values[i]);
            } else {
                colors.addItem(values[i]);
            }
        }
    }

    private DrColor resolveColor(int index) {
        // An id past the end of the list falls back to Color3.defaultColor(); with baseIndex 16
        // and 4 colors, index 25 gives id 9 and therefore the default color.
        int id = index - this.baseIndex;
        Color3 color = new Color3();
        if (colors.size() > id) {
            colors.get_Item(id).copyTo(color);
        } else {
            Color3.defaultColor().copyTo(color);
        }

        if (!colorLookup.containsKey(color.toNativeColor())) {
            colorLookup.put(color.toNativeColor(), DrColor.fromNativeColor(color.toNativeColor()));
        }

        return (DrColor) colorLookup.get(color.toNativeColor());
    }

}
