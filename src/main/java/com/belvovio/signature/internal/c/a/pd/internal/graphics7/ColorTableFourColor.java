/*
 * A four-entry color table with a fixed bit depth of 2, matching 2^2 = 4 palette entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.colortable.ColorTableBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class ColorTableFourColor extends ColorTableBase {
    private final int bitDepth = 2;
    /**
     * Index 0 is (0,0,0), 1 is (255,0,0), 2 is (0,255,0) and 3 is (255,255,255); setPalette can
     * replace this with an array of any length, while getBitDepth keeps returning 2.
     */
    private FontSpec[] palette =
            {
                    new FontSpec(0, 0, 0),
                    new FontSpec(255, 0, 0),
                    new FontSpec(0, 255, 0),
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
        ColorTableFourColor clone = new ColorTableFourColor();
        copyTo(clone);
        return clone;
    }
}
