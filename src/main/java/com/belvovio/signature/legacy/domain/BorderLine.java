package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.utils.common.Public;

/**
 * Line settings for a border; isDrawable decides whether the line is rendered at all.
 */
public class BorderLine {
    /**
     * Gets or sets id of border style
     */
    private int style;

    @Public
    public final int getStyle() {
        return style;
    }

    @Public
    public final void setStyle(int value) {
        style = value;
    }

    /**
     * Gets or sets transparency of line (0..1, opaque..transparent)
     */
    private double transparency;

    @Public
    public final double getTransparency() {
        return transparency;
    }

    @Public
    public final void setTransparency(double value) {
        transparency = value;
    }

    /**
     * Gets or sets weight of line
     */
    private double weight;

    @Public
    public final double getWeight() {
        return weight;
    }

    @Public
    public final void setWeight(double value) {
        weight = value;
    }

    /**
     * Gets or sets color of line
     */
    @Public
    public final java.awt.Color getColor() {
        return Color.toJava(getLineColor());
    }

    private Color lineColor;

    /**
     * lineColor must never be null, because this getter dereferences it.
     */
    public Color getLineColor() {
        return lineColor.Clone();
    }

    @Public
    public final void setColor(java.awt.Color value) {
        setLineColor(Color.fromJava(value));
    }

    public void setLineColor(Color value) {
        lineColor = value.Clone();
    }

    /**
     * Gets the value which indicates is our line drawable
     *
     * @return is line drawable
     */
    public final boolean isDrawable() {
        // A line is drawable only with weight above 0, a colour other than the one from
        // Color.getTransparent(), and transparency passing the check against 1, the transparent end of the
        // 0..1 range.
        return getWeight() > 0 && !getLineColor().equals(Color.getTransparent().Clone()) && !DoubleExtensions.equals(getTransparency(), 1);
    }

    public BorderLine() {
        // Gives lineColor an initial value so getLineColor works before any colour is set.
        this.lineColor = new Color();
    }
}
