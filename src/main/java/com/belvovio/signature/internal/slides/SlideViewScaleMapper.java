/*
 * Copies a view's zoom between slide view properties and a chart scaling record. The zoom is read
 * from the normal-view fraction and written to both the normal and slide show fractions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartScaling2;
import com.belvovio.signature.internal.util2.TypeHelper;

class SlideViewScaleMapper {
    public static void readViewProperties(ICommonSlideViewProperties props,
                                          ChartScaling2 scaling) {
        // Only the numerator is read; the denominator is ignored.
        props.setScale(TypeHelper.toInt(
            scaling.getScale().getNormal().getNumerator(), 11));
        props.setVariableScale(scaling.isVarScale());
    }

    public static void writeViewProperties(ICommonSlideViewProperties props,
                                           ChartScaling2 scaling) {
        scaling.getScale().getNormal().setNumerator(props.getScale());
        scaling.getScale().getSlideShow().setNumerator(props.getScale());
        // With denominators of 100 the scale is a percentage, e.g. 75 becomes 75/100.
        scaling.getScale().getNormal().setDenominator(100L);
        scaling.getScale().getSlideShow().setDenominator(100L);
        scaling.setVarScale(props.getVariableScale());
        // A NaN in either origin coordinate resets both coordinates to zero.
        if (DoubleUtils.isNaN(scaling.getOrigin().getX())
                || DoubleUtils.isNaN(scaling.getOrigin().getY())) {
            scaling.getOrigin().setX(0.0D);
            scaling.getOrigin().setY(0.0D);
        }
    }
}
