/*
 * Darkens a color by scaling its red, green and blue channels in linear light by the settings
 * value and converting back to sRGB, keeping alpha unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class DarkenColor extends LightnessEffect {
    public DarkenColor() {
    }
    
    public DarkenColor(Measure settings) {
        setSettings(settings);
    }
    
    @Override
    public DrColor apply(DrColor color) {
        int r = darkenChannel(color.getR());
        int g = darkenChannel(color.getG());
        int b = darkenChannel(color.getB());
        return new DrColor(color.getA(), r, g, b);
    }
    
    private int darkenChannel(int channel) {
        // Scaling acts on linear values, not raw 0-255 values: with value 0.5, channel 255 becomes
        // linear 1.0, then 0.5, which fromLinear returns as 188.
        double newChannel = SrgbConverter.toLinear(channel);
        newChannel *= getSettings().getValue();
        if (newChannel < 0) newChannel = 0.0;
        if (newChannel > 1) newChannel = 1.0;
        return SrgbConverter.fromLinear(newChannel);
    }
    
    @Override
    protected LightnessEffect createInstance() {
        return new DarkenColor();
    }
}
