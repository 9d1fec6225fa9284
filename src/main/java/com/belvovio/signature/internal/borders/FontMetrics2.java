/*
 * Copies four lengths and two area-property values out of an FO property list, looking each one up
 * by numeric id, and assigns these public fields only in the constructor.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;

public class FontMetrics2 {
    public LengthUnit xMin;
    public LengthUnit yMin;
    public LengthUnit xMax;
    public LengthUnit yMax;
    public AreaProperties boldFont;
    public AreaProperties italicFont;

    /**
     * Each lookup is chained straight into getLength or getAreaProperties, so every listed id must
     * resolve to a property object.
     */
    public FontMetrics2(final FoPropertyList list) {
        this.xMin = list.getProperty(151).getLength();
        this.yMin = list.getProperty(148).getLength();
        this.xMax = list.getProperty(149).getLength();
        this.yMax = list.getProperty(150).getLength();
        this.boldFont = list.getProperty(225).getAreaProperties();
        this.italicFont = list.getProperty(224).getAreaProperties();
    }
}
