/*
 * Supplies a fixed 1-bit palette of two entries, index 0 built from (255, 255, 255) and index 1
 * from (0, 0, 0); clone starts a fresh instance and lets the inherited copyTo transfer state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class MonochromePalette extends Palette {
    private final int bitDepth = 1;
    /**
     * Each instance owns its own array; setColors replaces the reference without copying the given
     * array.
     */
    private FontSpec[] colors = { new FontSpec(255, 255, 255), new FontSpec(0, 0, 0) };

    @Override
    public FontSpec[] getColors() {
        return colors;
    }

    @Override
    public void setColors(FontSpec[] value) {
        colors = value;
    }

    @Override
    public int getBitDepth() {
        return bitDepth;
    }

    @Override
    public Object clone() {
        MonochromePalette palette = new MonochromePalette();
        copyTo(palette);
        return palette;
    }
}
