/*
 * Describes mask as a URL-valued property that holds a single value, not a list. none is both its
 * initial value and its only keyword, kept in a static table shared by all instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.UrlProperty;

public class Mask extends UrlProperty {
    @Override
    public String getCssName() {
        return "mask";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK;
    }

    @Override
    public boolean isList() {
        // False here, while the marker properties built on the same UrlProperty base return true.
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("none", CssKeywords.NONE);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
