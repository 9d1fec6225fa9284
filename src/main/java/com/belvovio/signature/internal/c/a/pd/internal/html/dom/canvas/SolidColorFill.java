/*
 * Paint source for a plain color: the string is parsed once against the owner element, and each
 * paint is a new solid brush with a copy of that color. It reports type 0, and transforms have no
 * effect: the getter returns a new Matrix2 each time and the setter discards its argument.
 * Extending ColorParser lets the constructor call parseColor unqualified.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;

public class SolidColorFill extends ColorParser implements CanvasPaintSource {
    private String colorString;
    private Color3 color = new Color3();

    public String getColorString() {
        return colorString;
    }

    public SolidColorFill(HTMLElement owner, String colorString) {
        this.colorString = colorString;
        // An invalid color string throws here, so no fill is created for it.
        parseColor(colorString, owner).assignFrom(color);
    }

    @Override
    public AbstractPaint toPaint() {
        return new SolidBrush2(color.copy());
    }

    @Override
    public Matrix2 getTransform() {
        return new Matrix2();
    }

    @Override
    public void setTransform(Matrix2 value) {
    }

    @Override
    public int getType() {
        return 0;
    }

}
