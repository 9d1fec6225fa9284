/*
 * Adds an alpha channel to RgbColor. The byte constructor forces the color channels to zero when
 * alpha is zero, so two colors built that way with alpha 0 compare equal whatever RGB was passed.
 * toColor emits the stored alpha, and equality extends the base check with an alpha comparison.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class RgbaColor extends RgbColor {
    
    /**
     * RGB comes from the alpha-stripped color and alpha is read separately from the original; this
     * path does not zero RGB when alpha is 0.
     */
    public RgbaColor(ColorValue color) {
        super(color.withoutAlpha());
        alpha = color.getAlpha();   
    }
    
    public RgbaColor(byte param_alpha, byte param_red, byte param_green, byte param_blue) {
        super(param_red, param_green, param_blue);
        alpha = param_alpha;
        // Alpha is masked to 0 to 255 before the test, though only the value 0 triggers it.
        if((param_alpha & 255) == 0) {
                this.setRed((byte) 0);
                this.setGreen((byte) 0);
                this.setBlue((byte) 0);
        }			
    }
    
    private byte alpha;
    
    public final byte getAlpha() {
        return alpha;
    }

    @Override
    public ColorValue toColor() {
        return ColorValue.fromArgb(getAlpha() & 255, getRed() & 255, getGreen() & 255, getBlue() & 255);
    }

    /**
     * This is an overload, not an override: equals casts to RgbaColor so that this version runs
     * and alpha is compared as well.
     */
    protected final boolean isSameColor(RgbaColor obj) {
        return super.isSameColor(obj) && alpha == obj.alpha;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)){
                return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)){
                return true;
        }
        if (ObjectUtils.getType(obj) !=  ObjectUtils.getType(this)){
                return false;
        }
        return isSameColor((RgbaColor)obj);
    }

}
