/*
 * Parses and resolves the page "size" property. convert walks the linked chain of component values
 * through getNext and builds a CSSValueList of at most two entries, converting each token with the
 * inherited conversion. A lone AUTO is returned by itself rather than wrapped in a list.
 * resolveOrDefault then pads a one-entry list to two entries before handing off to the inherited
 * resolution, so the two steps together produce pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordOrValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PageSizeProperty extends KeywordOrValueProperty {
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("auto", CssValues.AUTO);
        keywords.add("landscape", CssValues.LANDSCAPE);
        keywords.add("portrait", CssValues.PORTRAIT);
        keywords.add("a5", CssValues.A5);
        keywords.add("a4", CssValues.A4);
        keywords.add("a3", CssValues.A3);
        keywords.add("b5", CssValues.B5);
        keywords.add("b4", CssValues.B4);
        keywords.add("letter", CssValues.LETTER);
        keywords.add("legal", CssValues.LEGAL);
        keywords.add("ledger", CssValues.LEDGER);
    }

    @Override
    public String getCssName() {
        return "size";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.SIZE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssValues.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        CSSValueList list = new CSSValueList();
        // at most one orientation keyword and one other keyword may appear
        boolean orientationSet = false;
        boolean sizeKeywordSet = false;
        // The loop moves forward with getNext but each check reads getPrevious, so a token is
        // judged only against its immediate neighbour and the entries stored so far.
        for (; componentValue != null; componentValue = componentValue.getNext()) {
            switch (componentValue.getType()) {
                case 35:
                    CSSValue value = super.convert(componentValue, styleResolver);
                    if (CSSValue.op_Equality(value, CssValues.AUTO)) {
                        // AUTO is accepted only when it is the sole token; with any neighbour
                        // before or after it, the declaration fails here.
                        if (componentValue.getPrevious() == null && componentValue.getNext() == null) {
                            return value;
                        }

                        throw unexpectedToken(componentValue.getType());
                    }

                    // A type-35 token is stored only while the list holds fewer than two entries
                    // and only when it comes first or follows another type-35 token; three type-35
                    // tokens in a row fail here on the third, because the list is already full.
                    if ((list.getLength() != 2) && ((componentValue.getPrevious() == null) || (componentValue.getPrevious().getType() == 35))) {
                        // Either order passes the flags: PORTRAIT then A4, or A4 then PORTRAIT,
                        // each set a different flag once.
                        if (CSSValue.op_Equality(value, CssValues.PORTRAIT) || CSSValue.op_Equality(value, CssValues.LANDSCAPE)) {
                            if (orientationSet) {
                                throw unexpectedToken(componentValue.getType());
                            }

                            orientationSet = true;
                        } else {
                            if (sizeKeywordSet) {
                                throw unexpectedToken(componentValue.getType());
                            }

                            sizeKeywordSet = true;
                        }

                        list.add(value);
                        break;
                    }
                    throw unexpectedToken(componentValue.getType());
                default:
                    // Tokens of other types are rejected after a type-35 token, and the keyword
                    // branch rejects a type-35 token after them, so a stored list holds only one
                    // of the two groups; a third token here also fails because the list is full.
                    if (list.getLength() == 2 || componentValue.getPrevious() != null && componentValue.getPrevious().getType() == 35) {
                        throw unexpectedToken(componentValue.getType());
                    }

                    list.add(super.convert(componentValue, styleResolver));
                    break;
            }
        }

        // A null first token skips the loop and yields an empty list.
        return list;
    }

    @Override
    public CSSValue resolveOrDefault(
            Element element,
            StyleResolver style,
            String propertyName,
            ComputedStyle parentStyle,
            CSSValue specifiedValue,
            int pseudoElementType) {
        // Only values whose CSS value type is 2 are treated as a CSSValueList; any other value
        // goes straight to the inherited resolution unchanged.
        if (specifiedValue.getCSSValueType() == 2) {
            CSSValueList valueList = (CSSValueList) specifiedValue;
            // a single value is repeated for the second dimension
            if (valueList.getLength() == 1 && ((((CSSPrimitiveValue) valueList.get_Item(0)).getPrimitiveType() & 0xffff) != 23)) {
                // The specified list itself is modified, so a one-entry list [X] becomes [X, X]; a
                // lone entry with masked primitive type 23 is left as it is, and the cast assumes
                // that entry is a CSSPrimitiveValue.
                valueList.add(valueList.get_Item(0));
            }
        }

        return super.resolveOrDefault(element, style, propertyName, parentStyle, specifiedValue, pseudoElementType);
    }
}
