package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

public class SolidBrush extends Brush {

    private Color color = new Color();

    /**
     * Gets the color of the brush.
     *
     * @return The color.
     */

    public Color colorValue() {
        return color.Clone();
    }

    /**
     * Sets the color of the brush.
     *
     * @param value The color.
     */

    /*internal*/
    void setColorInternal(Color value) {
        color = value.Clone();
    }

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
        this(Color.fromJava(color));
    }

    /*internal*/
    SolidBrush(Color color) {
        this.setColorInternal(color.Clone());
    }

    /**
     * Used to create brush.
     *
     * @param config The configuration.
     * @param width  The canvas width.
     * @param height The canvas height.
     * @return The brush.
     */
    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush create(SignatureConfig config, int width, int height) {
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush(this.colorValue().Clone());
    }

    /**
     * Gets the color of the brush.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getColor() {
        return Color.toJava(this.colorValue());
    }

    /**
     * Sets the color of the brush.
     *
     * @param value The color.
     */
    @Public
    public final void setColor(java.awt.Color value) {
        setColorInternal(Color.fromJava(value));
    }
}
