/*
 * Describes the marks property as a keyword property that is reported as a list and starts at
 * none. Its static table maps three keyword strings, none, crop and cross, to CssKeywords
 * constants, and getKeywords returns that shared table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.KeywordProperty;

public class Marks extends KeywordProperty {
    @Override
    public String getCssName() {
        return "marks";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARKS;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    /**
     * Filled once when the class loads and shared by all instances, so entries added elsewhere
     * would affect every Marks object.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("none", CssKeywords.NONE);
        keywords.put("crop", CssKeywords.CROSS);
        keywords.put("cross", CssKeywords.MARKS_CROSS);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
