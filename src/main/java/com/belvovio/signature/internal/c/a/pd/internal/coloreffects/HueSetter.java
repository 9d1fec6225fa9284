/*
 * Replaces a color's hue with a fixed hue taken from an Angle setting, keeping the color's alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HslColor;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class HueSetter extends HueEffect {
    
    private Angle settings;
    
    public Angle getSettings() {
        return settings;
    }
    
    public void setSettings(Angle value) {
        settings = value;
    }
    
    @Override
    public DrColor apply(DrColor color) {
        HslColor hslColor = new HslColor(color);
        // The getSine() value is divided by 360 to give a 0-1 hue, so 90 yields 0.25; settings
        // starts null, so setSettings must run before apply.
        hslColor.setHue(getSettings().getSine() / 360.0);
        return new DrColor(color.getA(), hslColor.toColor());
    }
    
    @Override
    public ColorEffect copy() {
        HueSetter ret = new HueSetter();
        // The copy shares the same Angle object rather than a clone.
        ret.setSettings(getSettings());
        return ret;
    }
}
