/*
 * Color function built from an angle and two percentage values. compute fills an HslColor from
 * them and lets it produce the DrColor. copy hands the new instance the same angle and percentage
 * objects, plus copies of the transforms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HslColor;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.c.a.pd.internal.values.PercentValue;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class HsvFunction extends ColorFunction {

    @Override
    public ShadingFunction copy() {
        HsvFunction hf = new HsvFunction();
        // The setters store references, so the copy and the original share these value objects.
        hf.setValue(this.getValue());
        hf.setSaturation(this.getSaturation());
        hf.setAngle(this.getAngle());
        this.copyTransformsTo(hf);
        return hf;
    }

    @Override
    protected DrColor compute(RenderContext context) {
        HslColor hsl = new HslColor();
        // Hue is the angle's getSine() result divided by 360; for example, 180 gives 0.5.
        // Lightness takes the value percentage and saturation takes the saturation percentage.
        hsl.setHue(this.getAngle().getSine() / 360.0);
        hsl.setLightness(this.getValue().getValue());
        hsl.setSaturation(this.getSaturation().getValue());
        return hsl.toColor();
    }

    /**
     * The fields start as real objects rather than null, so compute works on a fresh instance
     * without any setter being called.
     */
    private PercentValue value = new PercentValue(0.0);

    public PercentValue getValue() {
        return this.value;
    }

    public void setValue(PercentValue value) {
        this.value = value;
    }

    private PercentValue saturation = new PercentValue(0.0);

    public PercentValue getSaturation() {
        return this.saturation;
    }

    public void setSaturation(PercentValue saturation) {
        this.saturation = saturation;
    }

    private Angle angle = new Angle();

    public Angle getAngle() {
        return this.angle;
    }

    public void setAngle(Angle angle) {
        this.angle = angle;
    }
}
