/*
 * Declares the inherited glyph-orientation-horizontal property on the base value converter,
 * defining no keyword map of its own and supplying ZERO_DEGREES as the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.BaseValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class GlyphOrientationHorizontalProperty extends BaseValueConverter {
    @Override
    public String getName() {
        return "glyph-orientation-horizontal";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.GLYPH_ORIENTATION_HORIZONTAL;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    /**
     * This is the same ZERO_DEGREES keyword that the vertical orientation property substitutes for
     * auto.
     */
    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO_DEGREES;
    }
}
