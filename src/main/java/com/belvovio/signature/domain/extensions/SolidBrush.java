package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.utils.common.Public;

/**
 * Fills the background with one colour.
 */
public class SolidBrush extends Brush {

    /**
     * Starts as the empty colour until a colour is given.
     */
    private Color color = new Color();

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public SolidBrush() {
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param color The color of the brush.
     */
    @Public
    public SolidBrush(java.awt.Color color) {
        setColor(color);
    }

    /**
     * Gets the color of the brush.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getColor() {
        return Color.toJava(getInternalColor());
    }

    /**
     * Sets the color of the brush.
     *
     * @param value The color.
     */
    @Public
    public final void setColor(java.awt.Color value) {
        setInternalColor(Color.fromJava(value));
    }

    /**
     * Reads and writes go through Clone, so the stored colour is never shared with a caller.
     */
    public Color getInternalColor() {
        return color.Clone();
    }

    void setInternalColor(Color value) {
        color = value.Clone();
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush createBrush(SignatureSettings settings, int width, int height) {
        // The canvas size plays no part: the colour fills whatever is painted.
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush(getInternalColor());
    }
}
