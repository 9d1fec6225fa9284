/*
 * Defines text-align as a list property with START as the initial value and a keyword map filled
 * once in the static block. Besides the usual alignment keywords, the map accepts middle as an
 * alias for CENTER, plus several prefixed keywords that map to separate prefixed constants.
 * resolveOrDefault leaves every value untouched except those prefixed constants on elements whose
 * tag matches PREFIXED_ALIGN_RESET, where they become START.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class TextAlignProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "text-align";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_ALIGN;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.START;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    // Prefixed alignment values fall back to start on this tag.
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String name, ComputedStyle computedStyle, CSSValue value, int i) {
        // A null element, any other tag, or any non-prefixed value returns the input unchanged;
        // for example CENTER on that tag stays CENTER, while PREFIXED_CENTER on it becomes START.
        if (element == null || !TagName.areEqual(element._Tag, DomConstants.HtmlTagNames.PREFIXED_ALIGN_RESET) || !(CSSValue.op_Equality(value, CssKeywords.PREFIXED_CENTER) || CSSValue.op_Equality(value, CssKeywords.PREFIXED_RIGHT) || CSSValue.op_Equality(value, CssKeywords.PREFIXED_LEFT))) {
            return value;
        }
        return CssKeywords.START;
    }

    static {
        keywordValues.put("start", CssKeywords.START);
        keywordValues.put("end", CssKeywords.END);
        keywordValues.put("left", CssKeywords.LEFT);
        keywordValues.put("right", CssKeywords.RIGHT);
        keywordValues.put("center", CssKeywords.CENTER);
        keywordValues.put("justify", CssKeywords.JUSTIFY);
        // middle is an alias, so it resolves to the same CENTER constant as center.
        keywordValues.put("middle", CssKeywords.CENTER);
        keywordValues.put("-aspose-center", CssKeywords.PREFIXED_CENTER);
        // Two different prefixed spellings share PREFIXED_CENTER, while left and right each have
        // only one prefixed spelling.
        keywordValues.put("-webkit-center", CssKeywords.PREFIXED_CENTER);
        keywordValues.put("-aspose-left", CssKeywords.PREFIXED_LEFT);
        keywordValues.put("-aspose-right", CssKeywords.PREFIXED_RIGHT);
    }
}
