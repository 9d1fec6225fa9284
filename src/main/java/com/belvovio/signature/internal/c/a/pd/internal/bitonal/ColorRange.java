/*
 * Describes an inclusive RGB box and tests colors against it channel by channel. The box is built
 * either around a center color with a spread or from two corner colors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorRange {
    private final DrColor low;
    private final DrColor high;

    public ColorRange(DrColor center, int delta) {
        if (center == null || center.isEmpty()) {
            throw new ArgumentNullException2("center");
        }

        // Clamps each channel to 0..255: for center (250, 10, 100) and delta 20, the box runs from
        // (230, 0, 80) to (255, 30, 120). A negative delta puts low above high, so contains then
        // matches no color.
        low = new DrColor(
                MathHelper.<Integer>max(center.getR() - delta, 0),
                MathHelper.<Integer>max(center.getG() - delta, 0),
                MathHelper.<Integer>max(center.getB() - delta, 0));
        high = new DrColor(
                MathHelper.<Integer>min(center.getR() + delta, 255),
                MathHelper.<Integer>min(center.getG() + delta, 255),
                MathHelper.<Integer>min(center.getB() + delta, 255));
    }

    /**
     * Takes both corners as given and does not check that each channel of lowColor is at most that
     * of highColor.
     */
    public ColorRange(DrColor lowColor, DrColor highColor) {
        if (lowColor == null || lowColor.isEmpty()) {
            throw new ArgumentNullException2("lowColor");
        }
        if (highColor == null || highColor.isEmpty()) {
            throw new ArgumentNullException2("highColor");
        }
        this.low = lowColor;
        this.high = highColor;
    }

    public DrColor getLow() {
        return this.low;
    }

    public DrColor getHigh() {
        return this.high;
    }

    /**
     * Bounds are inclusive and only R, G and B are compared; a null color throws
     * NullPointerException.
     */
    public boolean contains(DrColor color) {
        return color.getR() >= this.getLow().getR() && color.getR() <= this.getHigh().getR() &&
                color.getG() >= this.getLow().getG() && color.getG() <= this.getHigh().getG() &&
                color.getB() >= this.getLow().getB() && color.getB() <= this.getHigh().getB();
    }

    public int hashCode() {
        return this.low.hashCode() * 397 ^ this.high.hashCode();
    }
}
