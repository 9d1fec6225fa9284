/*
 * Keeps the resolved form of a gradient stop: its position and a ResolvedColor built from a
 * ColorFormat. apply resolves that color against a slide and a fill descriptor. getColor converts
 * the resolved ColorValue to an AWT Color. The copy constructor gives the copy its own
 * ResolvedColor object, built from the original's.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Color;

/**
 * Represents gradient stop for gradient fill in slide presentation.
 */
public class GradientStopEffectiveData implements IGradientStopEffectiveData, IMarker {
    private float position;

    //--------------- start effective data state of child objects ------------------

    ResolvedColor colorState;

    // ------------ end effective data state of child objects --------------------

    GradientStopEffectiveData(float position, ColorFormat colorFormat) {
        this.position = position;

        colorState = new ResolvedColor(colorFormat);
    }

    GradientStopEffectiveData(GradientStopEffectiveData original) {
        position = original.position;
        colorState = new ResolvedColor(original.colorState);
    }

    final void apply(IBaseSlide slide, FillDescriptor fillDescriptor) {
        colorState.resolve(slide, fillDescriptor);
    }

    @Override
    public final float getPosition() {
        return position;
    }

    /**
     * Gets color of gradient stop.
     */
    @Override
    public final Color getColor() {
        return ColorValue.toAwtColor(getColorValue());
    }

    ColorValue getColorValue() {
        return colorState.getResolvedColorData();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument or one of another type returns false before the reference check runs.
        GradientStopEffectiveData p = TypeHelper.as(obj, GradientStopEffectiveData.class);
        if (p == null)
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        // Two instances are equal when PptHelper.floatEquals matches their positions and
        // PptHelper.objectEquals matches their color states.
        return PptHelper.floatEquals(position, p.position)
                && PptHelper.objectEquals(colorState, p.colorState);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
