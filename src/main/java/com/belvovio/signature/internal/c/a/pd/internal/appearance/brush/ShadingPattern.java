/*
 * Creates the linear gradient brush for AxialShading from the given rectangle, the sine of its
 * angle and its extend flag, and adds a matrix from ShadingMatrices when reversed is set. isOpaque
 * returns false, so AxialShading keeps the stop colors in their order with this extend.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;

public class ShadingPattern implements ShadingExtend {
    private Angle transform = new Angle();
    private boolean extend;

    public ShadingExtend copy() {
        ShadingPattern copy = new ShadingPattern();
        // The same Angle object is given to the copy, not a duplicate.
        copy.setTransform(getTransform());
        copy.setExtend(isExtend());
        return copy;
    }

    public Brush createBrush(Rectangle2 rect, ShadingContext context, boolean reversed) {
        // The brush receives the sine of the angle, not the angle itself.
        LinearGradientBrush brush = new LinearGradientBrush(rect.copy(), getTransform().getSine(), isExtend());
        if (reversed) {
            brush.setMatrix(ShadingMatrices.createMatrix(context));
        }
        return brush;
    }

    public boolean isOpaque() {
        return false;
    }

    /**
     * Gets the rotate.
     */
    public Angle getTransform() {
        return transform;
    }

    /**
     * Sets the rotate.
     */
    public void setTransform(Angle transform) {
        this.transform = transform;
    }

    /**
     * Gets the extend.
     */
    public boolean isExtend() {
        return extend;
    }

    /**
     * Sets the extend.
     */
    public void setExtend(boolean extend) {
        this.extend = extend;
    }
}
