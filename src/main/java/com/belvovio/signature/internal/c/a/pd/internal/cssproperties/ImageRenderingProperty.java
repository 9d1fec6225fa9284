/*
 * Defines image-rendering as an inherited keyword property with three accepted values and AUTO as
 * its initial value. It reports isInherited as true, unlike the background and border properties
 * in this package.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The image-rendering css property.
/// </summary>
public class ImageRenderingProperty extends IdentConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO);
        // These two keys are stored camel-cased, exactly as spelled here.
        keywords.add("optimizeSpeed", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.OPTIMIZE_SPEED);
        keywords.add("optimizeQuality", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.OPTIMIZE_QUALITY);
    }

    @Override
    public String getCssName() {
        return "image-rendering";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.IMAGE_RENDERING;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the "auto" entry, so the initial value and an explicit
        // "auto" resolve alike.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        // Returns the shared static table, not a copy.
        return keywords;
    }
}
