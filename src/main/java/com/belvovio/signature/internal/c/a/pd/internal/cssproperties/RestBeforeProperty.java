/*
 * Declares the non-inherited rest-before property with the same six-keyword scale as rest-after,
 * none through x-strong, and none as the initial value. Its static keyword map is built once when
 * the class loads and every instance returns that map from getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentLookupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RestBeforeProperty extends IdentLookupConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "rest-before";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.REST_BEFORE;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        // Registering NONE here keeps the written keyword none and the initial value on one
        // constant.
        keywords.put("none", Keywords.NONE);
        keywords.put("x-weak", Keywords.X_WEAK);
        keywords.put("weak", Keywords.WEAK);
        keywords.put("medium", Keywords.MEDIUM);
        keywords.put("strong", Keywords.STRONG);
        keywords.put("x-strong", Keywords.X_STRONG);

    }
}
