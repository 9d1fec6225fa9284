/*
 * Brush holding a single Color3. Both constructors and copy go through setColor, which stores
 * newColor.copy() instead of the argument itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class SolidBrush2 extends ShapeGeometry {
    private Color3 color;

    public final void setColor(Color3 newColor) {
        // Passing the object already held changes nothing. Passing null while a color is held
        // throws ArgumentNullException.
        if (this.color != newColor) {
            if (null == newColor) {
                throw new ArgumentNullException("value");
            }
            this.color = newColor.copy();
        }
    }

    public SolidBrush2() {
        setColor(SolidBrush2.defaultColor());
    }

    public SolidBrush2(Color3 color) {
        setColor(color);
    }

    @Override
    public ShapeGeometry copy() {
        return new SolidBrush2(this.color);
    }

    private static Color3 defaultColor() {
        return Color3.fromRgb(79, 129, 189);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
