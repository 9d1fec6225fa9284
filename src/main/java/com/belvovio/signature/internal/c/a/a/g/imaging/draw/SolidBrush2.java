package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.port.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.awt.Paint;

/**
 * Solid-color paint that holds its own ArgbColor copy, so later changes to the caller's color do
 * not reach the brush.
 */
public final class SolidBrush2 extends TransformablePaint {

    boolean modifiable = true;

    @Override
    protected Paint createBasePaint() {
        return brushData.toAwtColor();
    }

    private final ArgbColor brushData;

    /**
     * Initializes a new instance of the {@code SolidBrush2} class with the specified {@link ArgbColor}.
     *
     * @param color The {@link ArgbColor} that represents the color of this {@code SolidBrush2}.
     */
    public SolidBrush2(ArgbColor color) {
        brushData = new ArgbColor();
        color.copyTo(brushData);
    }

    /**
     * Gets a {@link ArgbColor} that represents the color of this {@code SolidBrush2}.
     *
     * @return A {@link ArgbColor} that represents the color of this {@code SolidBrush2}.
     */
    public ArgbColor getBrushData() {
        return brushData;
    }

    /**
     * Copies the given color into this brush's color and replaces it. Throws when modifiable is
     * false.
     */
    public void copyTo(ArgbColor color) {
        if (modifiable)
            color.copyTo(brushData);
        else
            throw new ArgumentException2("This SolidBrush object can't be modified.");
    }

    @Override
    public Object deepClone() {
        // Cloning is refused once isOpaque() reports true.
        if (isOpaque()) {
            throw new ArgumentException2("Parameter is invalid.");
        }

        ArgbColor __brushData = this.brushData.copy();
        // The clone's color is named after its ARGB value written in hex.
        __brushData.name = StringUtils.format("{0:x}", new Object[]{__brushData.getArgbInt()});
        return new SolidBrush2(__brushData);
    }

    public SolidBrush2 copy() {
        if (isOpaque()) {
            throw new ArgumentException2("Parameter is invalid.");
        }

        return new SolidBrush2(brushData.copy());
    }

    @Override
    protected void disposeImpl(boolean disposing) {
        // Throws only for an explicit dispose of a brush whose modifiable flag is false. Calls
        // with disposing false always go through.
        if (modifiable || !disposing) {
            setOpaque();
        } else {
            throw new ArgumentException2("This SolidBrush object can't be modified.");
        }
    }
}
