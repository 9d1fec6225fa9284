/*
 * Defines stroke-dasharray as a list property whose initial value and only keyword is NONE.
 * convert walks the chain of component values from the given one through getNext. It skips type 0,
 * converts every other non-keyword entry with the superclass and collects the results in a
 * CSSValueList. A keyword ends the walk and returns NONE, but only when it is known and stands
 * alone in the chain. With no convertible entries the result is an empty list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class StrokeDasharrayProperty extends IdentOrUnitConverter {
    /**
     * Shared by all instances and filled once by the static block below.
     */
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "stroke-dasharray";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE_DASHARRAY;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    static {
        keywordValues.put("none", CssKeywords.NONE);
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        CSSValueList valueList = new CSSValueList();
        ComponentValue current = componentValue;
        while (current != null) {
            switch (current.getLexicalUnitType()) {
                case 0:
                    // Type 0 entries add nothing but do not end the loop; the walk moves on to the
                    // next entry.
                    break;
                case 35:
                    // A keyword is only accepted as the sole value of the list.
                    if (getKeywords().get(StringHelper.normalize(current.getStringValue())) == null || current.getPrevious() != null || current.getNext() != null) {
                        throw CssErrors.invalidIdentifier(current.getStringValue());
                    }
                    return CssKeywords.NONE;
                default:
                    // Each numeric entry is converted on its own, so "5 10" yields a list of two
                    // values in input order.
                    valueList.add(super.convert(current, styleResolver));
                    break;
            }
            current = current.getNext();
        }
        return valueList;
    }
}
