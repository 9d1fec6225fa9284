/*
 * Supplies the 'pitch' keyword map, from x-low up to x-high, to the keyed lookup converter, which
 * does the parsing. The property reports itself as a list, and its initial value is medium.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeyedLookupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'pitch'
//</summary>
public class Pitch extends KeyedLookupConverter {
    /**
     * Static and filled once by the initializer below. getKeywords hands this same map to every
     * instance.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("x-low", CSSKeywords.Common.X_LOW);
        keywords.put("low", CSSKeywords.Common.LOW);
        keywords.put("medium", CSSKeywords.Common.MEDIUM);
        keywords.put("high", CSSKeywords.Common.HIGH);
        keywords.put("x-high", CSSKeywords.Common.X_HIGH);
    }

    @Override
    public String getCssName() {
        return "pitch";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PITCH;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // Same shared value as the "medium" map entry, so the default matches an explicitly
        // written 'medium'.
        return CSSKeywords.Common.MEDIUM;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
