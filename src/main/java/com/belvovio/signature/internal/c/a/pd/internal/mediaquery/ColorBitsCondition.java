package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.html.services.MediaDevice;

// <summary>
// Class to check device color depth media query condition
// </summary>
public class ColorBitsCondition extends IntegerCondition {
    public ColorBitsCondition(final String feature, CSSValue value) {
        super(feature, value);
    }

    public ColorBitsCondition(final String feature) {
        super(feature, CssConstants.Defaults.NONE);
    }

    /// <summary>
    /// Checks that media device meets condition.
    /// </summary>
    /// <param name="device">Target device.</param>
    /// <returns>Returns true if match, false otherwise.</returns>
    @Override
    public boolean matches(MediaDevice device) {
        // A value of 0 matches any device with a positive bit depth. Any other value must equal
        // the device's bits per color exactly.
        if (getIntValue() == 0) {
            return device.getColor().getBitsPerColor() > getIntValue();
        } else {
            return device.getColor().getBitsPerColor() == getIntValue();
        }
    }
}
