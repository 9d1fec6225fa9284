/*
 * Converts border-right-style keywords to shared CssConstants values: the static table maps ten
 * style words, the initial value is NONE, and resolveOrDefault turns NONE_ALIAS into NONE before
 * deferring to IdentConverter's normal resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;

public class BorderRightStyleProperty extends IdentConverter {
    /**
     * Shared by every instance and filled once in the static initializer; getKeywords hands out
     * this same map, so entries added through it affect every user of the class.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static {
        keywords.put("none", CssConstants.NONE);
        keywords.put("hidden", CssConstants.HIDDEN);
        keywords.put("dotted", CssConstants.DOTTED);
        keywords.put("dashed", CssConstants.DASHED);
        keywords.put("solid", CssConstants.SOLID);
        keywords.put("double", CssConstants.DOUBLE);
        keywords.put("groove", CssConstants.GROOVE);
        keywords.put("ridge", CssConstants.RIDGE);
        keywords.put("inset", CssConstants.INSET);
        keywords.put("outset", CssConstants.OUTSET);
    }

    @Override
    public String getCssName() {
        return "border-right-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_RIGHT_STYLE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String styleName, ComputedStyle style, CSSValue cssValue, int index) {
        // Checked before the superclass call, so a value equal to NONE_ALIAS comes back as the
        // NONE constant and never reaches the inherited resolution logic.
        if (CSSValue.op_Equality(cssValue, CssConstants.NONE_ALIAS)) {
            return CssConstants.NONE;
        }
        return super.resolveOrDefault(element, resolver, styleName, style, cssValue, index);
    }
}
