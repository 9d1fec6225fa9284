/*
 * Turns a color's hue half a turn in HSL space to give its complementary hue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HslColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class HueComplement extends HueEffect {
    @Override
    public DrColor apply(DrColor color) {
        HslColor hslColor = new HslColor(color);
        double newhue = hslColor.getHue() + 0.5;
        // Hue is a 0-1 fraction, so it wraps past 1: 0.75 becomes 1.25, then 0.25.
        if (newhue > 1) newhue -= 1;
        hslColor.setHue(newhue);
        return hslColor.toColor();
    }
    
    @Override
    public ColorEffect copy() {
        return new HueComplement();
    }
}
