/*
 * Base for effects that draw with one solid color. renderWith converts the stored Color with
 * ColorConverter.toColorValue and passes the result to the subclass's renderWithColor. Equality
 * and hashing extend those of ImageEffect with the color.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.utils.ColorConverter;
import com.belvovio.signature.internal.array.TypeUtils;

public abstract class ColorEffect extends ImageEffect {
    /**
     * Final and never null. setColor copies into this instance and getColor returns it, so changes
     * made through the returned object change this effect.
     */
    private final Color color = new Color();

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        // A null argument throws NullPointerException here, since CloneTo is called on it.
        color.CloneTo(this.color);
    }

    @Override
    protected final void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        // Final, so subclasses only supply renderWithColor and receive the already converted
        // value.
        this.renderWithColor(image, bitmap, canvas, ColorConverter.toColorValue(this.color));
    }

    protected abstract void renderWithColor(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Color2 color);

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ColorEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            ColorEffect effect = (ColorEffect) other;
            return TypeUtils.valueEquals(this.color, effect.color);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ this.color.hashCode();
    }
}
