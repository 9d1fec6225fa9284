/*
 * An eight-entry, three-bit color table with the same colors as the black-first default table, but
 * with white at index 0. Palettes are compared element by element, and a clone starts from the
 * built-in palette before copyTo runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.colortable.WhiteFirstColorTableBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.Arrays;

public class ColorTableWhiteFirst extends WhiteFirstColorTableBase {
    private final int bitDepth = 3;
    /**
     * Moving white to the front shifts every other color up by one: black is at index 1 and cyan
     * at 7, where the black-first order has black at 0 and white at 7.
     */
    private FontSpec[] palette =
            {
                    // set white
                    new FontSpec(255, 255, 255),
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
                    new FontSpec(0, 255, 255)
            };

    @Override
    public FontSpec[] getPalette() {
        // Returns the live array, so a caller writing into it changes this table's colors.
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
        ColorTableWhiteFirst clone = new ColorTableWhiteFirst();
        copyTo(clone);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ColorTableWhiteFirst that = (ColorTableWhiteFirst)obj;
        return Arrays.equals(this.palette, that.palette) && (bitDepth == that.bitDepth);
    }
}
