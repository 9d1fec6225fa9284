/*
 * Lightens or darkens an ARGB color by a signed factor through a static helper. Instances hold no
 * state, so copying and cloning just produce a new instance, and equality treats any two instances
 * as equal.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

class ColorShade
        extends CloneableBase {

    public ColorShade() {
    }

    /**
     * A negative lb scales each channel toward 0, and a positive lb moves it toward 255 by that
     * fraction of the remaining distance. Alpha is kept. For red 200, lb -0.25 gives 150 and lb
     * 0.5 gives 227.5 before rounding. Factors from -1 to 1 keep channels within 0..255. A zero
     * factor returns the source object itself.
     */
    public static ColorValue adjustBrightness(ColorValue source, float lb) {
        if (lb == 0.0F) {
            return source;
        }

        int alpha = source.getAlpha() & 0xFF;
        float currentRed = source.getRed() & 0xFF;
        float currentGreen = source.getGreen() & 0xFF;
        float currentBlue = source.getBlue() & 0xFF;

        if (lb < 0) {
            currentRed *= 1.0F + lb;
            currentGreen *= 1.0F + lb;
            currentBlue *= 1.0F + lb;
        } else {
            currentRed += (255.0F - currentRed) * lb;
            currentGreen += (255.0F - currentGreen) * lb;
            currentBlue += (255.0F - currentBlue) * lb;
        }

        return ColorValue.create(alpha,
                TypeHelper.roundValue(Float.valueOf(currentRed), 13),
                TypeHelper.roundValue(Float.valueOf(currentGreen), 13),
                TypeHelper.roundValue(Float.valueOf(currentBlue), 13));
    }

    public void copyFrom(ColorShade other)
    {
    }

    public ColorShade copy()
    {
        ColorShade res = new ColorShade();
        copyFrom(res);

        return res;
    }


    @Override
    public Object clone() {
        return copy();
    }

    /**
     * There are no fields to compare, so equals reports true for any other non-null ColorShade.
     */
    private boolean isEqualTo(ColorShade another)
    {
        return true;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;

        if (!(obj instanceof ColorShade)){
            return false;
        }
        return isEqualTo((ColorShade) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object other) {
        copyFrom((ColorShade) other);
    }


}
