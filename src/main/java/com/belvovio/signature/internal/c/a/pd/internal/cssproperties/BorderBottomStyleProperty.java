/*
 * Defines border-bottom-style as a non-inherited keyword property with ten accepted border styles
 * and NONE as its initial value. resolveOrDefault catches the initial keyword itself and returns
 * NONE at once. It leaves every other value to the ident converter's own resolution, with the
 * original arguments unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The border-bottom-style css property.
/// </summary>
public class BorderBottomStyleProperty extends IdentConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // Each keyword maps to the CssKeywords constant of the same name; the table holds ten
        // entries in all.
        keywords.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NONE);
        keywords.add("hidden", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.HIDDEN);
        keywords.add("dotted", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.DOTTED);
        keywords.add("dashed", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.DASHED);
        keywords.add("solid", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.SOLID);
        keywords.add("double", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.DOUBLE);
        keywords.add("groove", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.GROOVE);
        keywords.add("ridge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.RIDGE);
        keywords.add("inset", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.INSET);
        keywords.add("outset", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.OUTSET);
    }

    @Override
    public String getCssName() {
        return "border-bottom-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_BOTTOM_STYLE;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // This must stay in step with resolveOrDefault, which returns NONE for "initial" without
        // calling this method.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        // Returns the shared static table, not a copy, so a change made through it affects every
        // instance.
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle inScope, CSSValue value, int mode) {
        // Example: a declared "initial" short-circuits to NONE, while "solid" or "dashed" goes to
        // the base resolution unchanged.
        if (CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.INITIAL)) {
            return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.NONE;
        } else {
            // Every value other than the initial keyword is resolved by the base class with the
            // same element, resolver, scope and mode.
            return super.resolveOrDefault(element, resolver, propertyName, inScope, value, mode);
        }
    }
}
