/*
 * Media query condition that matches when the window's width-to-height ratio in pixels equals the
 * ratio given in the query value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mediaquery;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.services.MediaDevice;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQueryCondition;

public class AspectRatioCondition extends MediaQueryCondition {
    private float ratioWidth;
    private float ratioHeight;

    public AspectRatioCondition(String name, CSSValue value) {
        super(name, value);
        CSSValueList ratios = TypeConverter.asType(value,CSSValueList.class);
        // When the value is not a list, both ratio fields keep their default of 0.
        if (ratios != null) {
            // the list holds width, separator and height
            ratioWidth = ((CSSPrimitiveValue) ratios.get_Item(0)).getFloatValue(1);
            ratioHeight = ((CSSPrimitiveValue) ratios.get_Item(2)).getFloatValue(1);
        }

    }

    @Override
    public boolean matches(MediaDevice device) {

        // The comparison is exact float equality. A 16/9 query matches a 1920x1080 window, since
        // 16f/9f and 1920f/1080f round to the same float. It does not match a 1366x768 window,
        // whose ratio is about 1.7786 against about 1.7778.
        float ratio = ratioWidth / ratioHeight;
        float viewportRatio = (float) device.getWindowSize().getWidth().getValue(UnitType.PX) / (float) device
                .getWindowSize().getHeight().getValue(UnitType.PX);
        return (ratio == viewportRatio);
    }
}
