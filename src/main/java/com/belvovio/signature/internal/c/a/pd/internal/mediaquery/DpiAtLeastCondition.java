/*
 * Media query condition that matches only when both the vertical and the horizontal device
 * resolution, read in DPI, are at least the minimum taken from the query value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.MediaDevice;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQueryCondition;

public class DpiAtLeastCondition extends MediaQueryCondition {
    private final float minDpi;
    public DpiAtLeastCondition(String name, CSSValue value) {
        super(name, value);
        minDpi = ((CSSPrimitiveValue) value).getFloatValue(28);
    }
    @Override
    public boolean matches(MediaDevice device) {
        double dpi;
        dpi = device.getVerticalResolution().getValue(UnitType.DPI);
        // Vertical is tested first, and horizontal only when vertical passes. For example, a
        // minimum of 150 with a 300 by 96 DPI device fails on the horizontal check.
        if (dpi >= minDpi) {
            dpi = device.getHorizontalResolution().getValue(UnitType.DPI);
            if (dpi >= minDpi) {
                return true;
            }
        }

        return false;
    }
}
