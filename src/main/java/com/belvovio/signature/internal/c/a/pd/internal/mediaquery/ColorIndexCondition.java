package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.html.services.MediaDevice;

// <summary>
// Class to check device color index media query condition
// </summary>
public class ColorIndexCondition extends IntegerCondition {
    public ColorIndexCondition(final String feature, CSSValue value) {
        super(feature, value);
    }

    public ColorIndexCondition(final String feature) {
        super(feature, CssConstants.Defaults.NONE);
    }

    /// <summary>
    /// Checks that media device meets condition.
    /// </summary>
    /// <param name="device">Target device.</param>
    /// <returns>Returns true if match, false otherwise.</returns>
    @Override
    public boolean matches(MediaDevice device) {
        // A value of 0 matches any positive color index. Any other value must equal the device's
        // color index exactly.
        if (getIntValue() == 0) {
            return device.getColor().getColorIndex() > getIntValue();
        } else {
            return device.getColor().getColorIndex() == getIntValue();
        }
    }
}
