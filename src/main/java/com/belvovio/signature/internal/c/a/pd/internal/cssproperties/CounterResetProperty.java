/*
 * Parses and resolves counter-reset values, mirroring the increment property except for the
 * default. convert yields the None keyword for a lone "none", or otherwise a CSSValueList of
 * counter names and integers in token order. resolveOrDefault leaves None alone and expands any
 * other inherited list so that every name carries a number, using 0 where none was given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class CounterResetProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter {
    /**
     * Only "none" is listed. convert checks identifiers against this map, and every identifier
     * missing from it is kept as a counter name.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    static {
        keywordValues.put("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None);
    }

    @Override
    public String getCssName() {
        return "counter-reset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CounterReset;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    /**
     * An empty (null) chain produces an empty list. A token whose type is neither 35 nor 13 throws
     * an unsupported-lexical-unit error, and the partly built list is discarded.
     */
    @Override
    public CSSValue convert(ComponentValue value, StyleResolver styleResolver) {
        CSSValueList result = new CSSValueList();
        ComponentValue cur = value;
        for (; cur != null; cur = cur.getNext()) {
            switch (cur.getType()) {
                case 35:
                    // a keyword is only allowed as the sole value
                    if (getKeywords().get(cur.getText()) != null) {
                        if (cur.getPrevious() != null || cur.getNext() != null) {
                            throw CssErrors.invalidIdentifier(cur.getText());
                        }
                        // Returning here skips the list entirely, so a lone none converts to the
                        // shared None constant.
                        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None;
                    }
                    result.add(IdentifierValue.ofQuoted(cur.getText()));
                    break;
                case 13:
                    // two numbers in a row are not allowed
                    if (cur.getNext() != null && cur.getNext().getType() == 13) {
                        throw CssErrors.invalidPropertyValue(getCssName());
                    }
                    // getInt supplies the reset value, so "page 5" converts to the list page, 5.
                    result.add(new IntDimensionValue(cur.getInt(), 1));
                    break;
                default:
                    throw CssErrors.unsupportedLexicalUnit(cur.getType());
            }
        }
        return result;
    }

    /**
     * Returns None unchanged and otherwise casts inherited to a list. Each item is copied,
     * followed either by the next item, when that item's primitive type masked to 16 bits equals
     * 1, or by an inserted IntDimensionValue of 0. For example, x, y, m, where only m has masked
     * type 1, becomes x, 0, y, m.
     */
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String pseudoElement,
            ComputedStyle style, CSSValue inherited, int specificity) {
        if (CSSValue.op_Equality(inherited, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None)) {
            return inherited;
        }

        CSSValueList result = (CSSValueList) inherited;

        // pair each counter name with its number, defaulting to 0
        CSSValueList list = new CSSValueList();
        for (int i = 0; i < result.getLength(); i++) {
            list.add(result.get_Item(i));
            // The final item cannot look ahead, so it is given the default 0, and continue skips
            // the lookahead below.
            if (i + 1 == result.getLength()) {
                list.add(new IntDimensionValue(0, 1));
                continue;
            }

            CSSPrimitiveValue next = (CSSPrimitiveValue) result.get_Item(i + 1);
            if ((next.getPrimitiveType() & 0xffff) == 1) {
                list.add(result.get_Item(i + 1));
                // Steps past the number already copied, so it is not treated as a name on the next
                // pass.
                i++;
            } else {
                list.add(new IntDimensionValue(0, 1));
            }
        }
        return list;
    }
}
