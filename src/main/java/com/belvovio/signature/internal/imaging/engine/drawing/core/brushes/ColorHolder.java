package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Holds a color value.
 */
@Metadata
public final class ColorHolder extends FloatValueBase {
    /**
     * The color.
     */
    private Color2 color;

    /**
     * Default constructor.
     */
    public ColorHolder() {
        color = new Color2();
    }

    /**
     * Initializes a new instance of the {@link ColorHolder} class.
     *
     * @param color The color.
     */
    public ColorHolder(Color2 color) {
        // The holder keeps its own Color2 instance, not the caller's. A null color fails at
        // copyTo.
        this.color = new Color2();
        color.copyTo(this.color);
    }

    /**
     * Gets the color.
     *
     * @return The color.
     */
    public Color2 getColor() {
        // This returns the held instance itself, so changes made through it change the holder.
        return color;
    }
}
