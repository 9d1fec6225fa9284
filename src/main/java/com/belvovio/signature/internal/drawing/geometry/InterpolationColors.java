/*
 * Holds parallel arrays of color-stop positions and colors. The setters store the given arrays
 * themselves, with no length or null check.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.bundled.engine.core.drawing.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public final class InterpolationColors {

    private float[] positions;
    private ArgbColor[] colors;

    public InterpolationColors() {
        positions = new float[1];
        // The default holds one stop at position 0 with a new ArgbColor.
        colors = new ArgbColor[]{new ArgbColor()};
    }

    public InterpolationColors(int length) {

        // A negative length is rejected with OverflowException2 before any array is created.
        if (length < 0) {
            throw new OverflowException2("Arithmetic operation resulted in an overflow");
        }

        // Positions start at 0f, since Java zero-fills new float arrays.
        positions = new float[length];
        colors = (ArgbColor[]) SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(ArgbColor.class), length));
    }

    public ArgbColor[] getColors() {
        return colors;
    }

    public void setColors(ArgbColor[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
