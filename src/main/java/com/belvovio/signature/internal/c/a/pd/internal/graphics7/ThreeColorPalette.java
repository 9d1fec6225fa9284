/*
 * Holds a fixed table of three three-value colors as a palette, reporting two components per
 * color. clone builds a fresh palette and hands it to the inherited copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class ThreeColorPalette extends ColorPalette {
    /**
     * Stays 2 even though each entry carries three values and setColors may change the table.
     */
    private final int componentCount = 2;
    /**
     * Index 1 sets the first component to 0 and index 2 sets the second to 0, matching the first
     * three entries of the eight-color table.
     */
    private FontSpec[] colors = new FontSpec[] {
            new FontSpec(255, 255, 255),
            new FontSpec(0, 255, 255),
            new FontSpec(255, 0, 255)
    };


    @Override
    public FontSpec[] getColors() {
        return this.colors;
    }

    @Override
    public void setColors(FontSpec[] value) {
        this.colors = value;
    }

    @Override
    public int getComponentCount() {
        return this.componentCount;
    }

    /**
     * Creates a copy of the current <see cref="ThreeColorPalette"/>.
     *
     * @return A copy of the current <see cref="ThreeColorPalette"/>.
     */
    @Override
    public Object clone() {
        // The copy holds these three defaults until copyTo runs.
        ThreeColorPalette palette = new ThreeColorPalette();
        copyTo(palette);
        return palette;
    }
}
