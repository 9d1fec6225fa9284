/*
 * Supplies the 'ruby-overhang' keyword map (auto, start, end, none) to the identifier converter,
 * which handles the parsing. The property reports itself as a list, and its initial value is the
 * shared none keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RubyOverhang extends IdentConverter {
    /**
     * Static and filled once in the initializer below. getKeywords hands this same map to every
     * instance.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static {
        keywords.put("auto", CSSKeywords.Common.AUTO);
        keywords.put("start", CSSKeywords.Common.START);
        keywords.put("end", CSSKeywords.Common.END);
        keywords.put("none", CSSKeywords.Common.NONE);
    }

    @Override
    public String getCssName() {
        return "ruby-overhang";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.RUBY_OVERHANG;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // Same shared value as the "none" map entry, so the default matches an explicitly written
        // 'none'.
        return CSSKeywords.Common.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
