/*
 * Parses a text-shadow value into a CSSValueList by walking the token chain with a position
 * counter. The first two positions go through the inherited unit conversion. The third is a unit
 * value, or a color when the token is a keyword. The fourth is always passed to the resolver's
 * color converter. A leading none gives a list holding only NONE, and more than four tokens raise
 * an error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextShadowProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "text-shadow";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_SHADOW;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifierValue.NONE;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValueList list = new CSSValueList();

        int index = 0;
        // index counts the tokens followed through getNext; a null value skips the loop and
        // returns an empty list.
        for (ComponentValue component = value; component != null; component = component.getNext(), index++) {
            if (0 == index) {
                // At position 0 a keyword token must be none; any other keyword rejects the value,
                // reporting the text of the first token.
                if (35 == component.getTokenType()) {
                    if (StringHelper.areEqual("none", component.getText(), (short) 5)) {
                        list.add(CSSIdentifierValue.NONE);
                        // Returns at once, so tokens after none are never examined.
                        return list;
                    }

                    throw invalidValue(value.getText());
                }

                list.add(super.convert(component, resolver));
            } else if (1 == index) {
                list.add(super.convert(component, resolver));
            } else if (2 == index) {
                // A keyword in the third position is read as a color
                if (35 == component.getTokenType()) {
                    // Example: 1px 2px red gives [1px, 2px, color] through this branch, while 1px
                    // 2px 3px red gives [1px, 2px, 3px, color], with the color taken from the
                    // fourth position.
                    list.add(resolver.getConverter(PropertyId.COLOR).convert(component, resolver));
                } else {
                    list.add(super.convert(component, resolver));
                }
            } else if (3 == index) {
                list.add(resolver.getConverter(PropertyId.COLOR).convert(component, resolver));
            } else {
                // A fifth token fails with the first token's type rather than its own.
                throw CssErrors.unsupportedLexicalUnit(value.getTokenType());
            }
        }

        return list;
    }
}
