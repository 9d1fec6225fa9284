/*
 * Defines background-repeat as a non-inherited keyword property with four accepted keywords and
 * REPEAT as its initial value. The background shorthand in this package routes keywords by
 * checking the table returned from getKeywords on the converter registered for BACKGROUND_REPEAT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The background-repeat css property.
/// </summary>
public class BackgroundRepeatProperty extends IdentConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // The static table is filled once at class load; each key maps to the CssKeywords constant
        // of the same name.
        keywords.add("repeat", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.REPEAT);
        keywords.add("repeat-x", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.REPEAT_X);
        keywords.add("repeat-y", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.REPEAT_Y);
        keywords.add("no-repeat", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NO_REPEAT);
    }

    @Override
    public String getCssName() {
        return "background-repeat";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_REPEAT;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the "repeat" entry, so an initial value and an explicit
        // "repeat" resolve alike.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.REPEAT;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        // Returns the shared static table itself, not a copy, so a change made through it affects
        // every instance.
        return keywords;
    }

}
