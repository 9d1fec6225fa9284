package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.PathGradientBrush;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.utils.common.Public;

/**
 * Fills the background with a gradient from an inner colour at the centre to an outer colour at
 * the edge.
 */
public class RadialGradientBrush extends Brush {

    private Color innerColor = new Color();
    private Color outerColor = new Color();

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
        setInnerColor(innerColor);
        setOuterColor(outerColor);
    }

    /**
     * Gets the color at the middle of the gradient area.
     */
    @Public
    public final java.awt.Color getInnerColor() {
        return Color.toJava(getInternalInnerColor());
    }

    /**
     * Sets the color at the middle of the gradient area.
     */
    @Public
    public final void setInnerColor(java.awt.Color value) {
        innerColor = Color.fromJava(value);
    }

    /**
     * Gets the color at the boundary of the gradient area.
     */
    @Public
    public final java.awt.Color getOuterColor() {
        return Color.toJava(getInternalOuterColor());
    }

    /**
     * Sets the color at the boundary of the gradient area.
     */
    @Public
    public final void setOuterColor(java.awt.Color value) {
        outerColor = Color.fromJava(value);
    }

    public Color getInternalInnerColor() {
        return innerColor.Clone();
    }

    public Color getInternalOuterColor() {
        return outerColor.Clone();
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush createBrush(SignatureSettings settings, int width, int height) {
        // The gradient runs over the ellipse through the canvas corners, centred on the canvas: its
        // half axes are width/sqrt(2) and height/sqrt(2), so the outer colour is reached exactly at
        // the corners.
        int xRadius = (int) msMath.round(width / msMath.sqrt(2.0));
        int yRadius = (int) msMath.round(height / msMath.sqrt(2.0));
        GraphicsPath path = new GraphicsPath();
        path.addEllipse(width / 2 - xRadius, height / 2 - yRadius, xRadius * 2, yRadius * 2);
        PathGradientBrush brush = new PathGradientBrush(path);
        // centre colour, then the surround colour of the boundary
        brush.setCenterColor(getInternalInnerColor());
        brush.setSurroundColors(new Color[]{getInternalOuterColor()});
        return brush;
    }
}
