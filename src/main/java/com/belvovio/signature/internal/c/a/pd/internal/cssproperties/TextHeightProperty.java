/*
 * Converts text-height keywords through a static keyword map and returns auto as the initial
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextHeightProperty extends IdentConverter {
    /**
     * One map for all instances, filled once in the static block; getKeywords returns this same
     * object.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("auto", CSSIdentifierValue.AUTO);
        keywords.put("font-size", CSSIdentifierValue.FONT_SIZE);
        keywords.put("text-size", CSSIdentifierValue.TEXT_SIZE);
        keywords.put("max-size", CSSIdentifierValue.MAX_SIZE);
    }

    @Override
    public String getCssName() {
        return "text-height";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_HEIGHT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // AUTO is also the value stored for the auto key, so an explicit auto matches the initial
        // value.
        return CSSIdentifierValue.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
