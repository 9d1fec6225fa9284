/*
 * Holds a mutable set of effect values: X and Y offsets, rotation and flags start at 0 and opacity
 * at 95, and only opacity is range-checked on write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;

public class EffectSettings {
    private int offsetX;
    private int offsetY;
    private int rotation;
    private int flags;
    private int opacity = 95;

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(int i) {
        this.offsetX = i;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(int i) {
        this.offsetY = i;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int i) {
        this.rotation = i;
    }

    public int getOpacity() {
        return this.opacity;
    }

    public void setOpacity(int i) {
        // Accepts 0 to 100 inclusive, so 100 is stored while 101 or -1 throws ArgumentException
        // and leaves the previous opacity in place.
        if (i < 0 || i > 100) {
            throw new ArgumentException("value");
        }
        this.opacity = i;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int i) {
        this.flags = i;
    }
}
