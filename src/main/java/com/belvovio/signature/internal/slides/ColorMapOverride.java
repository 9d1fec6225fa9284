/*
 * Holds a color mapping together with a flag that says whether it is marked as overridden. Both
 * are plain properties with no checks, so a null mapping is accepted.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.markup2.ColorMapping;

class ColorMapOverride extends ModuleGrid {
    private ColorMapping colorMap;

    public final ColorMapping getColorMap() {
        return colorMap;
    }

    public final void setColorMap(ColorMapping value) {
        colorMap = value;
    }

    private boolean overridden;

    public final boolean isOverridden() {
        return overridden;
    }

    public final void setOverridden(boolean value) {
        overridden = value;
    }
}
