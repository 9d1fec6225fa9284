package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Holds the positions and colors of gradient stops.
 */
public final class GradientStops {

    /**
     * Instance constructor
     */
    public GradientStops() {
        // The default holds one stop at position 0 with a default DrawingColor.
        this.positions = new float[1];
        this.colors = new DrawingColor[1];
        this.colors[0] = new DrawingColor();
    }

    /**
     * Instance constructor
     */
    public GradientStops(int count) {
        // A negative count throws ArithmeticOverflowException. A count of 0 gives empty arrays.
        if (count < 0) {
            throw new ArithmeticOverflowException(
                    "Arithmetic operation resulted in an overflow");
        }
        this.positions = new float[count];
        // Both arrays get the same length here, but the setters do not check that they stay equal.
        this.colors = (DrawingColor[]) DotNetArray.toJavaArray(DotNetArray.createInstance(TypeHelper.fromClass(DrawingColor.class), count));
    }

    /**
     * Colors for stops.
     */
    private DrawingColor[] colors;

    /**
     * @return A color array, each color corresponding to a position.
     */
    public DrawingColor[] getColors() {
        return colors;
    }

    /**
     * @param value A color array, each color corresponding to a position.
     */
    public void setColors(DrawingColor[] value) {
        this.colors = value;
    }

    /**
     * Positions for stops.
     */
    private float[] positions;

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] volatileStops) {
        this.positions = volatileStops;
    }
}
