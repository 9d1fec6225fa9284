/*
 * Color function built from three percentage values, which compute scales into integer 0–255
 * channel values for a DrColor. copy gives the new instance the same three value objects plus
 * copies of the transforms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.values.PercentValue;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class RgbFunction extends ColorFunction {

    @Override
    protected DrColor compute(RenderContext context) {
        // Each channel is the value times 255, rounded and then cast. A value of 0.5 gives 127.5,
        // which rounds to 128. Values are not clamped here, so 1.2 would give 306.
        int red = (int) MathHelper.round(this.getRed().getValue() * 255.0);
        int green = (int) MathHelper.round(this.getGreen().getValue() * 255.0);
        int blue = (int) MathHelper.round(this.getBlue().getValue() * 255.0);
        return new DrColor(red, green, blue);
    }

    @Override
    public ShadingFunction copy() {
        RgbFunction rf = new RgbFunction();
        rf.setRed(this.getRed());
        rf.setGreen(this.getGreen());
        rf.setBlue(this.getBlue());
        this.copyTransformsTo(rf);
        return rf;
    }

    /**
     * With the 0 percent defaults, an untouched instance computes the channels 0, 0, 0.
     */
    private PercentValue red  = new PercentValue(0.0);

    public PercentValue getRed() {
        return this.red;
    }

    public void setRed(PercentValue red) {
        this.red = red;
    }

    private PercentValue green = new PercentValue(0.0);

    public PercentValue getGreen() {
        return this.green;
    }

    public void setGreen(PercentValue green) {
        this.green = green;
    }

    private PercentValue blue = new PercentValue(0.0);

    public PercentValue getBlue() {
        return this.blue;
    }

    public void setBlue(PercentValue blue) {
        this.blue = blue;
    }
}
