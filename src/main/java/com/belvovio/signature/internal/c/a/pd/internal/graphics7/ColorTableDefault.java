/*
 * An eight-entry color table with a fixed bit depth of 3, since 2^3 = 8 entries, ordered black,
 * red, green, yellow, blue, magenta, cyan, white.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.colortable.ColorTableBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class ColorTableDefault extends ColorTableBase {
    private final int bitDepth = 3;
    /**
     * Each entry holds three 0–255 components in red, green, blue order, going by the colors named
     * beside them, so index 0 is black and index 7 is white.
     */
    private FontSpec[] palette =
    {
        // set black
        new FontSpec(0, 0, 0),
        // set red
        new FontSpec(255, 0 , 0),
        // set green
        new FontSpec(0, 255, 0),
        // set yellow
        new FontSpec(255, 255, 0),
        //set blue
        new FontSpec(0, 0, 255),
        // set magenta
        new FontSpec(255, 0, 255),
        // set cyan
        new FontSpec(0, 255, 255),
        //set white
        new FontSpec(255, 255, 255)
    };

    @Override
    public FontSpec[] getPalette() {
        return palette;
    }

    @Override
    public void setPalette(FontSpec[] palette) {
        this.palette = palette;
    }

    @Override
    public int getBitDepth() {
        return bitDepth;
    }

    @Override
    public Object clone() {
        ColorTableDefault clone = new ColorTableDefault();
        copyTo(clone);
        return clone;
    }
}
