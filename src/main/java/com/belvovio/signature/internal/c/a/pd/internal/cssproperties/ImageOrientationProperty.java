/*
 * Declares the inherited image-orientation property on the base value converter, with no keyword
 * map of its own and ZERO_DEGREES as the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.BaseValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ImageOrientationProperty extends BaseValueConverter {
    @Override
    public String getName() {
        return "image-orientation";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.IMAGE_ORIENTATION;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    /**
     * Its starting value is the same ZERO_DEGREES keyword the glyph orientation properties use.
     */
    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO_DEGREES;
    }
}
