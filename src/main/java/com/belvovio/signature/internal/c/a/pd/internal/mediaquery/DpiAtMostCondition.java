/*
 * Media query condition that matches only when both the horizontal and the vertical device
 * resolution in DPI are at or below the maximum read from the query value. The value is cast to
 * NumericCssValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.NumericCssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.MediaDevice;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQueryCondition;

public class DpiAtMostCondition extends MediaQueryCondition {
    private final float maxDpi;
    public DpiAtMostCondition(String name, CSSValue value) {
        super(name, value);
        maxDpi = ((NumericCssValue) value).getFloatValue(28);
    }


    @Override
    public boolean matches(MediaDevice device) {

        double dpi = device.getHorizontalResolution().getValue(UnitType.DPI);
        // Equality passes, so a maximum of 300 accepts a 300 by 96 DPI device but rejects a 600 by
        // 300 one.
        if (dpi <= maxDpi) {
            dpi = device.getVerticalResolution().getValue(UnitType.DPI);
            if (dpi <= maxDpi) {
                return true;
            }
        }
        return false;
    }
}
