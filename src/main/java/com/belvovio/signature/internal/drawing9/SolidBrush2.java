/*
 * Brush with type code 0 that paints a single color, which must never be null and can be replaced
 * after construction.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.color.Color;

public class SolidBrush2 extends BrushBase {
    /**
     * Initializes a new instance of the {@link SolidBrush2} class.
     *
     * @param color The color.
     */
    public SolidBrush2(Color color) {
        super(0);

        // Goes through setColor, so a null color makes construction fail with
        // ArgumentNullException.
        this.setColor(color);
    }

    private Color color;

    public final Color getColor() {
        return this.color;
    }

    public final void setColor(Color value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.color = value;
    }
}
