/*
 * Lightens or darkens each RGB channel in linear light by a signed settings value, keeping alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.coloreffects;

import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class LightenColor extends LightnessEffect {
    public LightenColor() {
    }
    
    public LightenColor(Measure settings) {
        setSettings(settings);
    }
    
    @Override
    public DrColor apply(DrColor color) {
        int r = lightenChannel(color.getR());
        int g = lightenChannel(color.getG());
        int b = lightenChannel(color.getB());
        return new DrColor(color.getA(), r, g, b);
    }
    
    private int lightenChannel(int channel) {
        double newChannel = SrgbConverter.toLinear(channel);
        double setLum = getSettings().getValue();
        // A positive value blends toward white: with 0.25, linear 0.2 becomes 0.2*0.25+0.75 = 0.8;
        // zero or negative scales down, so -0.5 halves the channel and 0 leaves it as is.
        if (setLum > 0.0) {
            newChannel = newChannel * setLum + (1 - setLum);
        } else {
            newChannel = newChannel * (1.0 + setLum);
        }
        // No clamp here; fromLinear maps values below 0 to 0 and from 1 up to 255.
        return SrgbConverter.fromLinear(newChannel);
    }
    
    @Override
    protected LightnessEffect createInstance() {
        return new LightenColor();
    }
}
