/*
 * Turns counter style descriptors into settings on one CSSCounterStyleRuleImpl. applyProperty
 * lower-cases the descriptor name and finds its position in a fixed name list. For type, suffix,
 * prefix, glyphs and fallback it checks the token type before writing to the target rule. A wrong
 * token type, or an unknown keyword for type, is thrown as an error. An unknown descriptor name is
 * only recorded in the owning context's error state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSCounterStyleRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CounterValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Applies counter style descriptors to the target rule.
 */
public class CounterSystemProperty implements CSSDeclaration {

    /**
     * The switch positions follow this order: type is 0, suffix 1, prefix 2, glyphs 3 and fallback
     * 4, so reordering the names changes which branch runs.
     */
    private static final ElementTagIndex PROPERTY_NAMES = new ElementTagIndex("type", "suffix", "prefix", "glyphs", "fallback");
    /**
     * Both type and fallback use this keyword table, and lookups use the token text exactly as it
     * arrives.
     */
    private static ValueMap<CSSValue> COUNTER_TYPES = new ValueMap<CSSValue>(CSSValue.class);

    static {
        COUNTER_TYPES.put("repeating", CounterValues.REPEATING);
        COUNTER_TYPES.put("numeric", CounterValues.NUMERIC);
        COUNTER_TYPES.put("alphabetic", CounterValues.ALPHABETIC);
        COUNTER_TYPES.put("symbolic", CounterValues.SYMBOLIC);
        COUNTER_TYPES.put("additive", CounterValues.ADDITIVE);
        COUNTER_TYPES.put("non-repeating", CounterValues.NON_REPEATING);
    }

    private CSSCounterStyleRuleImpl target;

    /**
     * Creates an instance of CounterSystemProperty.
     *
     * @param target Target CSSCounterStyleRuleImpl.
     */
    public CounterSystemProperty(CSSCounterStyleRuleImpl target) {
        this.target = target;
    }

    @Override
    public void applyProperty(String name, ComponentValue token, boolean important) {
        switch (PROPERTY_NAMES.indexOf(StringHelper.toLowerCase(name))) {
            case 0:
                // type accepts only a token of type 35 whose text is one of the six keywords, and
                // it stores the keyword's string value rather than the CSSValue object.
                if (token.getType() == 35) {
                    CSSValue counterType = COUNTER_TYPES.get(token.getText());

                    if (counterType != null) {
                        target.setCounterType(((CSSPrimitiveValue) counterType).getStringValue());
                    } else {
                        throw CssErrors.invalidIdentifier(token.getText());
                    }
                } else {
                    throw CssErrors.unsupportedLexicalUnit(token.getType());
                }
                break;
            case 1:
                if (token.getType() == 36) {
                    target.setSuffix(token.getText());
                } else {
                    throw CssErrors.unsupportedLexicalUnit(token.getType());
                }
                break;
            case 2:
                if (token.getType() == 36) {
                    target.setPrefix(token.getText());
                } else {
                    throw CssErrors.unsupportedLexicalUnit(token.getType());
                }
                break;
            case 3:
                // glyphs walks the whole token chain through getNext and adds each text to the
                // symbol list. Every token must be type 36, and any items added before a token of
                // another type stay in the list when the error is thrown.
                do {
                    if (token.getType() == 36) {
                        target.getSymbols().addItem(token.getText());
                        token = token.getNext();
                    } else {
                        throw CssErrors.unsupportedLexicalUnit(token.getType());
                    }
                } while (token != null);
                break;
            case 4:
                if (token.getType() == 36) {
                    CSSValue counterType = COUNTER_TYPES.get(token.getText());

                    // Unlike type, fallback never rejects a name: a known keyword is stored as its
                    // string value and any other text is stored as given.
                    if (counterType != null) {
                        target.setFallback(((CSSPrimitiveValue) counterType).getStringValue());
                    } else {
                        target.setFallback(token.getText());
                    }
                } else {
                    throw CssErrors.unsupportedLexicalUnit(token.getType());
                }
                break;
            default:
                // This branch returns normally instead of throwing, so the caller is not
                // interrupted by an unknown descriptor.
                target.getOwner().getContext().getState().addError(new CSSValueBase(StringHelper.format("Invalid property name '{0}'.", new Object[]{name})));
                break;
        }
    }
}
