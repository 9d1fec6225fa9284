/*
 * Media query condition that matches when the device screen's width-to-height ratio in pixels
 * equals the ratio read from the query value. It works like the window-based aspect ratio check
 * but measures getScreenSize instead of the window size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.MediaDevice;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQueryCondition;

// <summary>
// Class to check device aspect ratio media query condition
// </summary>
public class DeviceAspectRatioCondition extends MediaQueryCondition {

    private float ratioWidth;
    private float ratioHeight;

    public DeviceAspectRatioCondition(String feature, CSSValue value) {
        super(feature, value);
        CSSValueList ratios = TypeConverter.asType(value,CSSValueList.class);
        // When the conversion gives null, both ratio fields keep their default of 0.
        if (ratios != null) {
            // Items 0 and 2 are read and item 1 is skipped, so a 4/3 query gives ratioWidth 4 and
            // ratioHeight 3.
            ratioWidth = ((CSSPrimitiveValue) ratios.get_Item(0)).getFloatValue(1);
            ratioHeight = ((CSSPrimitiveValue) ratios.get_Item(2)).getFloatValue(1);
        }
    }

    /// <summary>
    /// Checks that media device meets condition.
    /// </summary>
    /// <param name="device">Target device.</param>
    /// <returns>Returns true if match, false otherwise.</returns>
    @Override
    public boolean matches(MediaDevice device) {
        float ratio = ratioWidth / ratioHeight;
        float deviceRatio = (float) device.getScreenSize().getWidth().getValue(UnitType.PX) / (float) device
                .getScreenSize().getHeight().getValue(UnitType.PX);
        // Exact float equality: a 4/3 query matches a 1024x768 screen, since 4f/3f and 1024f/768f
        // round to the same float.
        return ratio == deviceRatio;
    }
}
