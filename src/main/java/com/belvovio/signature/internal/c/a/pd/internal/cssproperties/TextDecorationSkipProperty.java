/*
 * Maps the text-decoration-skip keywords to their identifier values through a static map filled
 * once when the class loads, and declares objects as the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextDecorationSkipProperty extends IdentConverter {
    /**
     * One map serves every instance, and getKeywords hands out this same object, so a change made
     * through it is seen everywhere.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("none", CSSIdentifierValue.NONE);
        keywords.put("objects", CSSIdentifierValue.OBJECTS);
        keywords.put("spaces", CSSIdentifierValue.SPACES);
        keywords.put("ink", CSSIdentifierValue.INK);
        keywords.put("edges", CSSIdentifierValue.EDGES);
        keywords.put("box-decoration", CSSIdentifierValue.BOX_DECORATION);
    }

    @Override
    public String getCssName() {
        return "text-decoration-skip";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_DECORATION_SKIP;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // OBJECTS is the same constant the map stores for the objects key.
        return CSSIdentifierValue.OBJECTS;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
