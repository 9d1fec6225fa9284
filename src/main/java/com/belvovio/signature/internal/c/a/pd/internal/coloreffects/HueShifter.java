/*
 * Shifts a color's hue by an offset taken from an Angle setting, keeping the color's alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HslColor;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class HueShifter extends HueEffect {
    
    private Angle settings = new Angle();
    
    public Angle getSettings() {
        return settings;
    }
    
    public void setSettings(Angle value) {
        settings = value;
    }
    
    @Override
    public DrColor apply(DrColor color) {
        HslColor hslColor = new HslColor(color);
        // The getSine() value is divided by 360 and added to the current 0-1 hue, so an offset of
        // 30 adds about 0.083.
        hslColor.setHue((hslColor.getHue() + getSettings().getSine() / 360.0));
        return new DrColor(color.getA(), hslColor.toColor());
    }
    
    @Override
    public ColorEffect copy() {
        HueShifter ret = new HueShifter();
        // The copy shares the same Angle object rather than a clone.
        ret.setSettings(getSettings());
        return ret;
    }
}
