/*
 * Parses font-synthesis as a list of up to two distinct identifiers, weight and style, or as the
 * lone keyword none. convert walks the linked lexical units from the first one, turns each
 * identifier into a value through the base keyword lookup and collects the values into a new
 * CSSValueList. The initial value is a fresh list of weight and style on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontSynthesis extends IdentConverter {
    private static final ValueMap<CSSValue> values = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "font-synthesis";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_SYNTHESIS;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{KnownValues.WEIGHT, KnownValues.STYLE});
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return values;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver context) {
        CSSValueList result = new CSSValueList();
        CSSValue prev = null;
        // prev holds only the last accepted value, so the duplicate test compares neighbours, and
        // numValues counts accepted values to cap the list at two.
        int numValues = 0;
        ComponentValue item = component;
        while (item != null) {
            switch (item.getLexicalUnitType()) {
                case 35:
                    CSSValue value = super.convert(item, context);
                    if (CSSValue.op_Equality(value, KnownValues.NONE)) {
                        // "none" is only valid on its own
                        if (item.getPreviousLexicalUnit() == null && item.getNextLexicalUnit() == null) {
                            return value;
                        }
                        throw CssErrors.invalidIdentifier(item.getStringValue());
                    } else if (CSSValue.op_Equality(prev, value)) {
                        throw CssErrors.invalidIdentifier(item.getStringValue());
                    } else {
                        prev = value;
                        numValues++;
                        if (numValues <= 2) {
                            result.add(value);
                            item = item.getNextLexicalUnit();
                            break;
                        }
                        throw CssErrors.invalidIdentifier(item.getStringValue());
                    }
                // Any unit whose lexical type is not 35 ends parsing with an unsupported-unit
                // error, even after valid identifiers.
                default:
                    throw CssErrors.unsupportedLexicalUnit(item.getLexicalUnitType());
            }
        }
        // A single weight or style is still returned wrapped in a one-element list, unlike none,
        // which comes back unwrapped.
        return result;
    }

    static {
        values.add("none", KnownValues.NONE);
        values.add("weight", KnownValues.WEIGHT);
        values.add("style", KnownValues.STYLE);
    }
}
