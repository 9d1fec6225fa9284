/*
 * Provides a single-colour brush whose paint is its DrawingColor converted by toColor(). The
 * colour is copied into the brush's own DrawingColor both at construction and in setColor.
 * Releasing freezes the brush: getTransparency then reports 1 without consulting the colour, and
 * both clone methods throw. The modifiable flag guards setColor and release.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.awt.Paint;

public final class SolidBrush2
extends Brush2 {
    private final DrawingColor color;
    boolean modifiable = true;

    @Override
    public Paint getPaint() {
        return this.color.toColor();
    }

    @Override
    public int getTransparency() {
        if (this.isFrozen()) {
            // 1 is java.awt.Transparency.OPAQUE.
            return 1;
        }
        return this.getPaint().getTransparency();
    }

    public SolidBrush2(DrawingColor color) {
        this.color = new DrawingColor();
        color.copyTo(this.color);
    }

    public DrawingColor getColor() {
        // Returns the internal object, so changing it alters the brush without going through the
        // modifiable check.
        return this.color;
    }

    public void setColor(DrawingColor value) {
        if (this.modifiable) {
            value.copyTo(this.color);
        } else {
            throw new ArgumentException2("This SolidBrush object can't be modified.");
        }
    }

    @Override
    public Object deepClone() {
        if (this.isFrozen()) {
            throw new ArgumentException2("Parameter is invalid.");
        }
        DrawingColor newColor = this.getColor().copy();
        // The copy's name becomes its ARGB value passed through StringHelper.format with the
        // "{0:x}" pattern.
        newColor.name = StringHelper.format("{0:x}", new Object[]{Integer.valueOf(newColor.getArgbInt())});
        return new SolidBrush2(newColor);
    }

    public SolidBrush2 cloneBrush() {
        if (this.isFrozen()) {
            throw new ArgumentException2("Parameter is invalid.");
        }
        return new SolidBrush2(this.color.copy());
    }

    /**
     * A non-modifiable brush throws only when disposing; in every other case the brush is frozen.
     */
    @Override
    protected void onRelease(boolean disposing) {
        if (!this.modifiable && disposing) {
            throw new ArgumentException2("This SolidBrush object can't be modified.");
        }
        this.markFrozen();
    }
}
