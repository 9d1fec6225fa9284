package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.NumericCssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.MediaDevice;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQueryCondition;

// <summary>
// Class to check device DPI is equal specified value media query condition
// </summary>
public class DpiEqualCondition extends MediaQueryCondition {
    private final float dpiValue;

    public DpiEqualCondition(String feature, CSSValue value) {
        super(feature, value);
        dpiValue = ((NumericCssValue) value).getFloatValue(28);
    }

    /// <summary>
    /// Checks that media device meets condition.
    /// </summary>
    /// <param name="device">Target device.</param>
    /// <returns>Returns true if match, false otherwise.</returns>
    @Override
    public boolean matches(MediaDevice device) {
        // Matches only when both axes have the same resolution. A device with unequal axes never
        // matches, whatever the value.
        if (Resolution.op_Equality(device.getHorizontalResolution(), device.getVerticalResolution())) {
            // This is an exact floating-point comparison, so a resolution that differs only in its
            // fraction does not match.
            return device.getHorizontalResolution().getValue(UnitType.DPI) == dpiValue;
        } else {
            return false;
        }
    }
}
