package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.PathGradientBrush;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

public class RadialGradientBrush extends Brush {

    private Color innerColor = new Color();

    /**
     * Gets the color at the middle of the gradient area.
     *
     * @return The color.
     */

    public Color innerColorValue() {
        return innerColor.Clone();
    }

    /**
     * Sets the color at the middle of the gradient area.
     *
     * @param value The color.
     */

    /*internal*/
    void setInnerColorInternal(Color value) {
        this.innerColor = value.Clone();
    }

    private Color outerColor = new Color();

    /**
     * Gets the color at the boundary gradient area.
     *
     * @return The color.
     */

    public Color outerColorValue() {
        return outerColor.Clone();
    }

    /**
     * Sets the color at the boundary gradient area.
     *
     * @param value The color.
     */

    /*internal*/
    void setOuterColorInternal(Color value) {
        this.outerColor = value.Clone();
    }

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public RadialGradientBrush() {

    }

    /**
     * Initializes a new instance of the class with the specified colors.
     *
     * @param innerColor The color at the center of the object.
     * @param outerColor The color outside the object.
     */
    @Public
    public RadialGradientBrush(java.awt.Color innerColor, java.awt.Color outerColor) {
        this(Color.fromJava(innerColor), Color.fromJava(outerColor));
    }

    /*internal*/
    RadialGradientBrush(Color innerColor, Color outerColor) {
        this.setInnerColorInternal(innerColor.Clone());
        this.setOuterColorInternal(outerColor.Clone());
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
        int xRadius = Operators.castToInt32(width / msMath.sqrt(2.0), 14);
        int yRadius = Operators.castToInt32(height / msMath.sqrt(2.0), 14);

        GraphicsPath path = new GraphicsPath();
        path.addEllipse(width / 2 - xRadius, height / 2 - yRadius, xRadius * 2, yRadius * 2);
        PathGradientBrush brush = new PathGradientBrush(path);
        brush.setCenterColor(this.innerColorValue().Clone());
        brush.setSurroundColors(new Color[]{this.outerColorValue()});

        return brush;
    }

    /**
     * Gets the color at the middle of the gradient area.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getInnerColor() {
        return Color.toJava(this.innerColorValue());
    }

    /**
     * Sets the color at the middle of the gradient area.
     *
     * @param value The color.
     */
    @Public
    public final void setInnerColor(java.awt.Color value) {
        setInnerColorInternal(Color.fromJava(value));
    }

    /**
     * Gets the color at the boundary gradient area.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getOuterColor() {
        return Color.toJava(this.outerColorValue());
    }

    /**
     * Sets the color at the boundary gradient area.
     *
     * @param value The color.
     */
    @Public
    public final void setOuterColor(java.awt.Color value) {
        setOuterColorInternal(Color.fromJava(value));
    }
}
