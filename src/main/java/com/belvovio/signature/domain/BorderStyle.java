package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;

/**
 * The border drawn around a signature by the per-format sign options: colour, dash style and
 * weight. A new style has the empty colour, dash style 0 (solid) and weight 0, so it draws no
 * border until they are set.
 */
public class BorderStyle {

    private Color borderColor = new Color();
    private int dashStyle;
    private int borderWeight;

    public final Color getBorderColor() {
        return borderColor.Clone();
    }

    public final void setBorderColor(Color value) {
        borderColor = value.Clone();
    }

    public final int getDashStyle() {
        return dashStyle;
    }

    public final void setDashStyle(int value) {
        dashStyle = value;
    }

    public final int getBorderWeight() {
        return borderWeight;
    }

    public final void setBorderWeight(int value) {
        borderWeight = value;
    }
}
