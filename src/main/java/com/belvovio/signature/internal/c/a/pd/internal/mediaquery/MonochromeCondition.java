/*
 * Media query condition on whether the device is monochrome. A value of 1 requires a monochrome
 * device, and 0 requires a non-monochrome one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.html.services.MediaDevice;

public class MonochromeCondition extends IntegerCondition{
    public MonochromeCondition(final String feature, CSSValue value) {
        super(feature, value);
    }

    public MonochromeCondition(final String feature) {
        super(feature, CssConstants.Defaults.NONE);
    }


    @Override
    public boolean matches(MediaDevice device) {
        // Any integer value other than 0 or 1 never matches, whatever the device reports.
        return (getIntValue() == 1 && device.isMonochrome()) || (getIntValue() == 0 && !device.isMonochrome());

    }
}
