package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.html.services.MediaDevice;

// <summary>
// Class to check device color component media query condition
// </summary>
public class ColorComponentCondition extends IntegerCondition {
    public ColorComponentCondition(final String feature, CSSValue value) {
        super(feature, value);
    }

    public ColorComponentCondition(final String feature) {
        super(feature, CssConstants.Defaults.NONE);
    }

    /// <summary>
    /// Checks that media device meets condition.
    /// </summary>
    /// <param name="device">Target device.</param>
    /// <returns>Returns true if match, false otherwise.</returns>
    @Override
    public boolean matches(MediaDevice device) {
        // A value of 0 matches any positive component count. Any other value must equal the
        // device's color components exactly.
        if (getIntValue() == 0) {
            return device.getColor().getColorComponents() > getIntValue();
        } else {
            return device.getColor().getColorComponents() == getIntValue();
        }
    }
}
