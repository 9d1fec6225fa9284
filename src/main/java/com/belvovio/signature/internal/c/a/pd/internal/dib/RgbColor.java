/*
 * Represents a color as three int channels on top of DisposableBase, with value equality, hashing
 * and copying. copyTo drives both duplicate and the Clone/CloneTo overrides, so a new channel must
 * be added there to be carried by every copy path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class RgbColor extends DisposableBase {
    private int red;
    private int green;
    private int blue;

    public final int getRed() {
        return red;
    }

    public final void setRed(int value) {
        red = value;
    }

    public final int getGreen() {
        return green;
    }

    public final void setGreen(int value) {
        green = value;
    }

    public final int getBlue() {
        return blue;
    }

    public final void setBlue(int value) {
        blue = value;
    }





    /**
     * Writes the channels straight into target's fields; a null target throws
     * NullPointerException.
     */
    public final void copyTo(RgbColor target) {
        target.red = red;
        target.green = green;
        target.blue = blue;
    }

    public final RgbColor duplicate() {
        RgbColor result = new RgbColor();
        copyTo(result);
        return result;
    }

    @Override
    public int hashCode() {
        // XOR of the channels keeps equal colors on equal hashes, but it collides easily: (1,2,3)
        // gives 1^2^3 = 0, the same as (0,0,0).
        return red ^ green ^ blue;
    }

    private boolean matches(RgbColor other) {
        return other.red == red && other.green == green && other.blue == blue;
    }

    @Override
    public boolean equals(Object obj) {
        // The null and same-instance checks run before the type test and the channel comparison.
        if (TypeNameProvider.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeNameProvider.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof RgbColor)) {
            return false;
        }

        return matches((RgbColor) obj);
    }

    /**
     * Calls equals on color1, so a null color1 throws NullPointerException, while a null color2
     * gives false.
     */
    public static boolean areEqual(RgbColor color1, RgbColor color2) {
        return color1.equals(color2);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not an RgbColor throws ClassCastException.
        this.copyTo((RgbColor) target);
    }
}
