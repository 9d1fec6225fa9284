/*
 * Describes marquee-style as a single-valued keyword property with three accepted keywords,
 * scroll, slide and alternate. They are held in a static table filled once when the class loads.
 * scroll is both the initial value and the first entry in that table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.KeywordProperty;

public class MarqueeStyle extends KeywordProperty {
    @Override
    public String getCssName() {
        return "marquee-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARQUEE_STYLE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Same constant that the scroll entry of the keyword table maps to.
        return CssKeywords.SCROLL;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("scroll", CssKeywords.SCROLL);
        keywords.put("slide", CssKeywords.SLIDE);
        keywords.put("alternate", CssKeywords.ALTERNATE);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
