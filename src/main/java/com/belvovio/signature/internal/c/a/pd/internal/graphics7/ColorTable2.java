/*
 * A fixed four-entry palette reporting two components, with cloning and value equality based on
 * its entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ColorPaletteBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.Arrays;

/**
 * Four-color palette: white, black, red and green.
 */
public class ColorTable2 extends ColorPaletteBase {

    /**
     * Number of components
     */
    private final int componentCount = 2;
    /**
     * Entry order matters, since a pixel value selects a color by index: 0 is white, 1 black, 2
     * red, 3 green.
     */
    private FontSpec[] palette = new FontSpec[]{
            new FontSpec(255, 255, 255),
            new FontSpec(0, 0, 0),
            new FontSpec(255, 0, 0),
            new FontSpec(0, 255, 0)
    };

    @Override
    public FontSpec[] getPalette() {
        return palette;
    }

    /**
     * Sets palette.
     */
    @Override
    public void setPalette(FontSpec[] palette) {
        this.palette = palette;
    }

    /**
     * @return component's count
     */
    @Override
    public int getComponentCount() {
        return componentCount;
    }

    /**
     * The new instance starts with the default colors from its field initializer; the inherited
     * copyTo then copies this palette's state over them.
     */
    @Override
    public Object clone() {
        ColorTable2 cloned = new ColorTable2();
        copyTo(cloned);
        return cloned;
    }

    /**
     * An exact class match is required, so subclasses are never equal. Entries are compared
     * element by element with Arrays.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColorTable2 that = (ColorTable2) o;

        if (!Arrays.equals(palette, that.palette)) return false;
        if (componentCount != that.componentCount) return false;

        return true;
    }
}
