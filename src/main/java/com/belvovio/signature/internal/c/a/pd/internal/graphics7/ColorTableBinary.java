/*
 * A fixed one-bit color table whose built-in palette puts white at index 0 and black at index 1.
 * The palette can be swapped, but the depth cannot.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.colortable.WhiteFirstColorTableBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.Arrays;

public class ColorTableBinary extends WhiteFirstColorTableBase {
    private final int bitDepth = 1;
    private FontSpec[] palette =
            {
                    new FontSpec(255, 255, 255),
                    new FontSpec(0, 0, 0)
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
        // The new instance begins with the built-in white-then-black palette before copyTo is
        // applied.
        ColorTableBinary clone = new ColorTableBinary();
        copyTo(clone);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ColorTableBinary that = (ColorTableBinary)obj;
        // Arrays are compared element by element, so two tables holding different arrays with
        // equal entries in the same order are equal.
        return Arrays.equals(this.palette, that.palette) && (bitDepth == that.bitDepth);
    }
}
