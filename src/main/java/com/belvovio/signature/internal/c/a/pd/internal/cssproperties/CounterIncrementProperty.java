/*
 * Parses and resolves counter-increment values. convert turns a token chain into one of two
 * results: the None keyword, when "none" stands alone, or a CSSValueList of counter names and
 * integers in source order. resolveOrDefault takes the inherited value and, unless it is None,
 * rebuilds the list so that every name is followed by a number, inserting 1 where none was
 * written.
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

public class CounterIncrementProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter {
    /**
     * Holds only "none". convert looks identifiers up here, so any identifier not in this map
     * becomes a counter name.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    static {
        keywordValues.put("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None);
    }

    @Override
    public String getCssName() {
        return "counter-increment";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CounterIncrement;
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
     * A null chain skips the loop and returns an empty list. Any token type other than 35 or 13
     * aborts with an unsupported-lexical-unit error, so no partial list is returned.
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
                        // Ends the walk at once, so a lone none yields the None keyword itself
                        // rather than a list holding it.
                        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None;
                    }
                    result.add(IdentifierValue.ofQuoted(cur.getText()));
                    break;
                case 13:
                    // two numbers in a row are not allowed
                    if (cur.getNext() != null && cur.getNext().getType() == 13) {
                        throw CssErrors.invalidPropertyValue(getCssName());
                    }
                    // The integer from getInt is kept as the step, so "chapter 2" converts to the
                    // list chapter, 2.
                    result.add(new IntDimensionValue(cur.getInt(), 1));
                    break;
                default:
                    throw CssErrors.unsupportedLexicalUnit(cur.getType());
            }
        }
        return result;
    }

    /**
     * None comes back unchanged, and any other inherited value is read as a list. Each item is
     * copied. If the next item's primitive type, masked to its low 16 bits, is 1, that item is
     * copied too and skipped; otherwise an IntDimensionValue of 1 is added. With a, n, b, where n
     * has masked type 1, the result is a, n, b, 1.
     */
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String pseudoElement,
            ComputedStyle style, CSSValue inherited, int specificity) {
        if (CSSValue.op_Equality(inherited, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.None)) {
            return inherited;
        }

        CSSValueList result = (CSSValueList) inherited;

        // pair each counter name with its number, defaulting to 1
        CSSValueList list = new CSSValueList();
        for (int i = 0; i < result.getLength(); i++) {
            list.add(result.get_Item(i));
            // The last item has no successor to inspect, so it gets the default 1, and continue
            // prevents any read past the end.
            if (i + 1 == result.getLength()) {
                list.add(new IntDimensionValue(1, 1));
                continue;
            }

            CSSPrimitiveValue next = (CSSPrimitiveValue) result.get_Item(i + 1);
            if ((next.getPrimitiveType() & 0xffff) == 1) {
                list.add(result.get_Item(i + 1));
                // Skips the number just copied, so the next pass starts at the item after it.
                i++;
            } else {
                list.add(new IntDimensionValue(1, 1));
            }
        }
        return list;
    }
}
