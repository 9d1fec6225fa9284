/*
 * Describes text-underline-position to the IdentConverter machinery by supplying the CSS name,
 * PropertyId, keyword table, list handling and the initial value auto, and the inherited
 * conversion does the parsing from these answers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextUnderlinePositionProperty extends IdentConverter {
    /**
     * Shared by every instance and filled once by the static block; only these five identifiers
     * have entries, each bound to its CSSConstants value.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);
    static {
        keywords.put("auto", CSSConstants.AUTO);
        keywords.put("alphabetic", CSSConstants.ALPHABETIC);
        keywords.put("below", CSSConstants.BELOW);
        keywords.put("left", CSSConstants.LEFT);
        keywords.put("right", CSSConstants.RIGHT);
    }

    @Override public String getCssName() {
        return "text-underline-position";
    }

    @Override public PropertyId getValueType() {
        return PropertyId.TEXT_UNDERLINE_POSITION;
    }

    @Override public boolean isList() {
        return true;
    }

    @Override public CSSValue getInitialValue() {
        return CSSConstants.AUTO;
    }

    @Override public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
