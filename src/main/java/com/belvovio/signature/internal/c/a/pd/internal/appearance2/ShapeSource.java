/*
 * Picks a fill for a mode number from the shading context's pattern, taken either from its fill
 * styles or from its background fill styles. It then applies this effect's color to the result.
 * Modes that select nothing, a missing pattern and a null style all fall back to NoFill, so
 * resolveShape never returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance2;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.NoFill;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;

public class ShapeSource extends Effect {
    private static final int DEFAULT_LIMIT_MAX = 1001;
    private static final int MIN_LIST_INDEX = 1;
    private static final int MAX_LIST_INDEX = 999;
    private int mode;

    public ColorSource createShape(ShadingContext shadingContext) {
        ColorSource shape = resolveShape(shadingContext);
        shape.setColor(getColor());
        return shape;
    }

    // 1..999 select from the fill styles, 1001 and above from the background fill styles
    private ColorSource resolveShape(ShadingContext shadingContext) {
        ColorSource shape = null;
        // Example: mode 3 reads fill style 2, and mode 1002 reads background fill style 1. Mode 0,
        // negative modes and mode 1000 fall in neither range and yield NoFill.
        if (MIN_LIST_INDEX <= getMode() && getMode() <= MAX_LIST_INDEX)
            shape = fromIndexList(shadingContext.getPattern());
        else if (getMode() >= DEFAULT_LIMIT_MAX)
            shape = fromLimitList(shadingContext.getPattern());
        // This fallback covers an out-of-range mode, a null pattern, and a list that returns null
        // for the index.
        if (shape == null)
            shape = new NoFill();
        return shape;
    }

    private ColorSource fromLimitList(StyleMatrix list) {
        if (list == null)
            return null;
        // The literal 1001 equals DEFAULT_LIMIT_MAX, so mode 1001 maps to index 0.
        return list.getBackgroundFillStyle(getMode() - 1001);
    }

    private ColorSource fromIndexList(StyleMatrix list) {
        if (list == null)
            return null;
        return list.getFillStyle(getMode() - 1);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }
}
