/*
 * Describes the list-style-type property for the keyword-based property code. It reports the CSS
 * name and property id, marks the property as a list and names disc as its starting value. It also
 * hands out one static table that maps each accepted keyword string to its CssKeywords constant.
 * The table is filled once, in the static initializer, and getKeywords returns that same map from
 * every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.KeywordProperty;

public class ListStyleType extends KeywordProperty {
    @Override
    public String getCssName() {
        return "list-style-type";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LIST_STYLE_TYPE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.DISC;
    }

    /**
     * Shared by all instances and not final, so reassigning it or adding to it changes the
     * keywords that every ListStyleType reports.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // Fifteen entries, from disc through none, and any keyword string not put here is absent
        // from the table this property hands out.
        keywords.put("disc", CssKeywords.DISC);
        keywords.put("circle", CssKeywords.CIRCLE);
        keywords.put("square", CssKeywords.SQUARE);
        keywords.put("decimal", CssKeywords.DECIMAL);
        keywords.put("decimal-leading-zero", CssKeywords.DECIMAL_LEADING_ZERO);
        keywords.put("lower-roman", CssKeywords.LOWER_ROMAN);
        keywords.put("upper-roman", CssKeywords.UPPER_ROMAN);
        keywords.put("lower-greek", CssKeywords.LOWER_GREEK);
        keywords.put("lower-latin", CssKeywords.LOWER_LATIN);
        keywords.put("upper-latin", CssKeywords.UPPER_LATIN);
        keywords.put("armenian", CssKeywords.ARMENIAN);
        keywords.put("georgian", CssKeywords.GEORGIAN);
        keywords.put("lower-alpha", CssKeywords.LOWER_ALPHA);
        keywords.put("upper-alpha", CssKeywords.UPPER_ALPHA);
        keywords.put("none", CssKeywords.NONE);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
