/*
 * Mutable 8-bit-per-channel RGB color, built from a ColorValue or from three bytes, that converts
 * back to a fully opaque ColorValue. Channels are stored as signed Java bytes and masked with &
 * 255 on conversion, so a stored -1 becomes 255. Equality requires the exact same runtime type and
 * equal channels.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class RgbColor {

    /**
     * Only the three channel values are copied; the alpha of color is ignored.
     */
    public RgbColor(ColorValue color) {
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
    }

    public RgbColor(byte red, byte green, byte blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    private byte red;

    public final byte getRed() {
        return red;
    }

    public final void setRed(byte value) {
        red = value;

    }

    private byte green;

    public final byte getGreen() {
        return green;
    }

    public final void setGreen(byte value) {
        green = value;

    }

    private byte blue;

    public final byte getBlue() {
        return blue;
    }

    public final void setBlue(byte value) {
        blue = value;
    }

    public ColorValue toColor() {
        // Alpha is fixed at 255 here; RgbaColor overrides this method to pass its own alpha.
        return ColorValue.fromArgb(255, red & 255, green & 255, blue & 255);
    }

    protected final boolean isSameColor(RgbColor other) {
        return this.red == other.red && this.green == other.green && this.blue == other.blue;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // The exact type check means an RgbColor never equals an RgbaColor, even when their RGB
        // values match.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isSameColor((RgbColor) obj);
    }
}
