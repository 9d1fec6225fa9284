/*
 * Turns paragraph properties into drawing colors by asking the property's color source, or its
 * stroke, to resolve itself against the one shading context given at construction. Nothing is
 * cached, so each call resolves again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ParagraphProperties;

public class ColorResolver implements GraphemeString {
    private final ShadingContext colorContext;

    public ColorResolver(ShadingContext colorContext) {
        this.colorContext = colorContext;
    }

    @Override
    public DrColor resolveColor(ParagraphProperties style) {
        return style.getColorSource().resolve(this.colorContext);
    }

    @Override
    public DrColor resolveStrokeColor(ParagraphProperties style) {
        // With no stroke set, the result is DrColor.EMPTY and resolve is never called, so callers
        // get a value rather than an exception.
        if (style.getStrokeSource().getStroke() == null) {
            return DrColor.EMPTY;
        }
        return style.getStrokeSource().getStroke().resolve(this.colorContext);
    }
}
