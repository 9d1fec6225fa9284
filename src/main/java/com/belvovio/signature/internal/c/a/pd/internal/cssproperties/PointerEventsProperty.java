/*
 * Declares the inherited pointer-events property to the converter base: its CSS name, property id,
 * initial keyword and the table of identifiers it accepts. The table is one static map, filled
 * once by the static initializer when the class loads, so every instance returns the same map from
 * getKeywords. VISIBLE_PAINTED is both the initial value and one of the mapped keywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PointerEventsProperty extends IdentConverter {
    /**
     * Static and written only by the static initializer at the end of the class, so adding an
     * accepted keyword means adding a put there.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "pointer-events";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.POINTER_EVENTS;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.VISIBLE_PAINTED;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        keywords.put("visiblePainted", Keywords.VISIBLE_PAINTED);
        keywords.put("visibleFill", Keywords.VISIBLE_FILL);
        keywords.put("visibleStroke", Keywords.VISIBLE_STROKE);
        keywords.put("visible", Keywords.VISIBLE);
        keywords.put("painted", Keywords.PAINTED);
        keywords.put("fill", Keywords.FILL);
        keywords.put("stroke", Keywords.STROKE);
        keywords.put("all", Keywords.ALL);
        keywords.put("none", Keywords.NONE);
        keywords.put("auto", Keywords.AUTO);
    }
}
