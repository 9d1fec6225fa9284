/*
 * Base for geometries that own a style. setStyle stores a copy of a non-null style and then calls
 * resetAdjustValues. The constructor goes through setStyle, so resetAdjustValues has already run
 * for the given style when a subclass constructor continues.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public abstract class ShapeGeometry5 extends PresetGeometryBase {
    private ShapeContext style = new ShapeContext();

    public ShapeContext getStyle() {
        return style;
    }

    public void setStyle(ShapeContext value) {
        if (style != value) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }

            style = value.copy();
            resetAdjustValues();
        }
    }

    protected ShapeGeometry5(ShapeContext style) {
        setStyle(style);
    }
}
