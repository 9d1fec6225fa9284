/*
 * A brush with a hatch style code and two non-null colors. It passes type code 1, so
 * Brush2.toString describes it with both colors and the style.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentNullException2;

public class HatchBrush2 extends Brush2 {

    private int hatchStyle;
    private Color2 foreColor;
    private Color2 backColor;

    public HatchBrush2(int hatchStyle, Color2 foreColor, Color2 backColor) {
        super(1);
        this.hatchStyle = hatchStyle;
        // The colors go through the setters, so a null is rejected at construction as well as on
        // later changes.
        setForeColor(foreColor);
        setBackColor(backColor);
    }

    public int getHatchStyle() {
        return hatchStyle;
    }

    public Color2 getForeColor() {
        return foreColor;
    }

    public void setForeColor(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        foreColor = value;
    }

    public Color2 getBackColor() {
        return backColor;
    }

    public void setBackColor(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        backColor = value;
    }
}
