/*
 * Holds one gradient stop, a color function and a position measure, and turns it into a drawing
 * GradientStop by resolving the color against an appearance context and resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceContext;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.HexColorFunction;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.resources.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;

public class ColorStop {
    private ShadingFunction color;
    private Measure position = new Measure();

    public ColorStop copy() {
        ColorStop copy = new ColorStop();
        // The color is duplicated through its own copy method, while the same position Measure
        // object is given to the copy.
        copy.setColor(getColor().copy());
        copy.setPosition(getPosition());
        return copy;
    }

    /**
     * Ignores the stored position and uses the given offset; AxialShading calls it with 0 and 1
     * for its padding stops.
     */
    public GradientStop toDrawingStopAt(float offset, AppearanceContext pattern, Resources resources) {
        return new GradientStop(getColor().resolveColor(pattern, resources), offset);
    }

    public GradientStop toDrawingStop(AppearanceContext pattern, Resources resources) {
        // The position's double value is narrowed to float.
        return new GradientStop(getColor().resolveColor(pattern, resources),
                (float) getPosition().getValue());
    }

    /**
     * Gets the color.
     */
    public ShadingFunction getColor() {
        // Creates a HexColorFunction when no color is set, so getColor does not return null.
        if (color == null) {
            color = new HexColorFunction();
        }
        return color;
    }

    /**
     * Sets the color.
     */
    public void setColor(ShadingFunction color) {
        this.color = color;
    }

    /**
     * Gets the position.
     */
    public Measure getPosition() {
        return position;
    }

    /**
     * Sets the position.
     */
    public void setPosition(Measure position) {
        this.position = position;
    }
}
