/*
 * Defines line-break as an inherited keyword property that accepts auto, loose, normal and strict,
 * and starts at AUTO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The line-break css property.
/// </summary>
public class LineBreakProperty extends IdentConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO);
        keywords.add("loose", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.LOOSE);
        keywords.add("normal", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NORMAL);
        keywords.add("strict", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.STRICT);
    }

    @Override
    public String getCssName() {
        return "line-break";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LINE_BREAK;
    }

    @Override
    public boolean isInherited() {
        // Reported as inherited, as image-rendering and list-style-image are, unlike the
        // background and border properties here.
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the "auto" entry, so the initial value and an explicit
        // "auto" cannot be told apart.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        // Returns the shared static table itself, not a copy.
        return keywords;
    }
}
