// Stand-in for the spreadsheet engine's colour of an effect (internal.shapes4), as ShadowEffect
// gives it: setting its colour writes the effect again.
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.Color;

/** The colour of a shadow. */
public class EffectColor {
    private final ShadowEffect effect;
    private int argb = 0xFF000000;

    EffectColor(ShadowEffect effect) {
        this.effect = effect;
    }

    public void setColor(Color color) {
        argb = color == null ? 0 : color.toArgb();
        effect.apply();
    }

    int getArgb() {
        return argb;
    }
}
