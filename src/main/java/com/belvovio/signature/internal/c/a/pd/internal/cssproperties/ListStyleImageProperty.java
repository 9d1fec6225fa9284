/*
 * Defines list-style-image as an inherited property whose only keyword, "none", is also its
 * initial value. It uses KeywordConverter, the converter family that BackgroundProperty expects
 * for BACKGROUND_IMAGE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters.KeywordConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The list-style-image css property.
/// </summary>
public class ListStyleImageProperty extends KeywordConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // "none" is the single entry, so a lookup of any other keyword in this table finds
        // nothing.
        keywords.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NONE);
    }

    @Override
    public String getCssName() {
        return "list-style-image";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LIST_STYLE_IMAGE;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the table's only entry.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

}
