/*
 * Holds a fixed table of eight three-value colors as a palette, reporting three components per
 * color. Callers can read or replace the table, and clone builds a new palette and then passes it
 * to the inherited copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class EightColorPalette extends ColorPalette {
    /**
     * Fixed at 3 and returned by getComponentCount, whatever length the colors array has after
     * setColors.
     */
    private final int componentCount = 3;
    /**
     * Index bits pick which component drops to 0: bit 0 clears the first, bit 1 the second, bit 2
     * the third; index 5 (binary 101) gives (0, 255, 0).
     */
    private FontSpec[] colors = new FontSpec[] {
            new FontSpec(255, 255, 255),
            new FontSpec(0, 255, 255),
            new FontSpec(255, 0, 255),
            new FontSpec(0, 0, 255),
            new FontSpec(255, 255, 0),
            new FontSpec(0, 255, 0),
            new FontSpec(255, 0, 0),
            new FontSpec(0, 0, 0),
    };

    @Override
    public FontSpec[] getColors() {
        // Returns the array itself, so changes to its elements change this palette.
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
     * Creates a copy of the current <see cref="EightColorPalette"/>.
     *
     * @return A copy of the current <see cref="EightColorPalette"/>.
     */
    @Override
    public Object clone() {
        // The new palette starts with the default eight entries until copyTo runs.
        EightColorPalette palette = new EightColorPalette();
        copyTo(palette);
        return palette;
    }
}
