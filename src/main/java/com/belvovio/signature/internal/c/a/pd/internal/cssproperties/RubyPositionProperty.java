/*
 * Declares the inherited ruby-position property, accepting the four identifiers in its static
 * table with before as the initial value. The map is built once at class load and shared by all
 * instances through getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RubyPositionProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "ruby-position";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.RUBY_POSITION;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.BEFORE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        // BEFORE appears both here and as the initial value, so a written "before" and the default
        // are the same constant.
        keywords.put("before", Keywords.BEFORE);
        keywords.put("after", Keywords.AFTER);
        keywords.put("inter-character", Keywords.INTER_CHARACTER);
        keywords.put("inline", Keywords.INLINE);
    }
}
