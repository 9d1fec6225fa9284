/*
 * Declares the inherited ruby-align property, whose values are the seven identifiers in the static
 * table, with auto as the initial value. The table is filled once when the class loads, and
 * getKeywords returns that same map from every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RubyAlignProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "ruby-align";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.RUBY_ALIGN;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        // Keys are the hyphenated CSS spellings such as distribute-letter; AUTO is listed as well,
        // so an explicit auto maps to the same constant as the default.
        keywords.put("auto", Keywords.AUTO);
        keywords.put("left", Keywords.LEFT);
        keywords.put("center", Keywords.CENTER);
        keywords.put("right", Keywords.RIGHT);
        keywords.put("distribute-letter", Keywords.DISTRIBUTE_LETTER);
        keywords.put("distribute-space", Keywords.DISTRIBUTE_SPACE);
        keywords.put("line-edge", Keywords.LINE_EDGE);
    }
}
