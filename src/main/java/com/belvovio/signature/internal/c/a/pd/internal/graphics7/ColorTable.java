/*
 * A color table whose palette and bit depth come from the caller, through constructors or setters,
 * instead of being built in. Cloning applies the inherited copyTo to a blank instance, and
 * equality checks both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.colortable.ColorTableBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.Arrays;

public class ColorTable extends ColorTableBase {
    private FontSpec[] palette;
    /**
     * Stays 0 after the no-arg and palette-only constructors until setBitDepth is called.
     */
    private int bitDepth;

    public ColorTable() {
    }

    public ColorTable(FontSpec[] palette) {
        this.palette = palette;
    }

    public ColorTable(FontSpec[] palette, int bitDepth) {
        this.palette = palette;
        this.bitDepth = bitDepth;
    }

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

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    @Override
    public Object clone() {
        // Starts from the no-arg constructor, so palette is null and bitDepth 0 until copyTo runs.
        ColorTable clone = new ColorTable();
        copyTo(clone);
        return clone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the palette is hashed, so tables that differ only in bitDepth share a hash; this
        // still agrees with equals.
        result = prime * result + Arrays.hashCode(palette);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        
        if (obj == null)
            return false;
        
        if (getClass() != obj.getClass())
            return false;
        
        ColorTable other = (ColorTable) obj;
        if (!Arrays.equals(palette, other.palette) || (bitDepth != other.bitDepth)) 
            return false;
        
        return true;
    }
}
