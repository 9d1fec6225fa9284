/*
 * Expands the flex-flow shorthand into flex-direction and flex-wrap. applyTo walks the detached
 * token chain and sorts each identifier into one longhand by checking the keyword tables of the
 * two registered longhand definitions. It fills any longhand left unset with initialToken, then
 * writes both through setProperty with the same importance flag. Each longhand may be set once,
 * and a repeated or unknown token throws an invalid-value error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class FlexFlowProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "flex-flow";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_FLOW;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue lv, boolean imp) {
        // Both casts need the resolver to hold IdentConverter definitions for FLEX_DIRECTION and
        // FLEX_WRAP; any other definition class throws ClassCastException.
        ValueMap<CSSValue> flexDirectionKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FLEX_DIRECTION)).getKeywords();
        ValueMap<CSSValue> flexWrapKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FLEX_WRAP)).getKeywords();
        ComponentValue flexDirection = null;
        ComponentValue flexWrap = null;

        // The finally block below disposes the iterator if it implements Disposable, even when a
        // token throws partway through the loop.
        Iterator iterator = CssValue.detachChain(lv).iterator();
        try {
            while (iterator.hasNext()) {
                ComponentValue lvalue = (ComponentValue) iterator.next();
                switch (lvalue.getLexicalUnitType()) {
                    case 12:
                    case 51:
                        // a single token that applies to both longhands
                        if (flexDirection != null || flexWrap != null) {
                            throw CssErrors.invalidPropertyValue(lvalue.getStringValue());
                        }
                        flexDirection = lvalue;
                        flexWrap = lvalue;
                        continue;

                    case 35:
                        // Identifiers are lowercased before lookup, so Row matches row, but the
                        // original token is the one stored. Direction keywords are checked first,
                        // so a word found in both tables goes to flex-direction.
                        String ident = StringHelper.toLower(lvalue.getStringValue());
                        if (flexDirectionKeywords.get(ident) != null) {
                            // Token order does not matter: 'wrap column' sets flex-wrap and then
                            // flex-direction. 'row column' throws on the second direction word.
                            if (flexDirection != null) {
                                throw CssErrors.invalidPropertyValue(lvalue.getStringValue());
                            }
                            flexDirection = lvalue;
                            continue;
                        }
                        else if (flexWrapKeywords.get(ident) != null) {
                            if (flexWrap != null) {
                                throw CssErrors.invalidPropertyValue(lvalue.getStringValue());
                            }
                            flexWrap = lvalue;
                            continue;
                        } else {
                            throw CssErrors.invalidPropertyValue(lvalue.getStringValue());
                        }
                    default:
                        throw CssErrors.invalidPropertyValue(lvalue.getStringValue());
                }

            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // A lone keyword or an empty chain leaves a longhand null, and initialToken fills it. For
        // example, 'wrap' sets flex-direction to that token and flex-wrap to wrap.
        if (flexDirection == null) { flexDirection = initialToken(); }
        if (flexWrap == null) { flexWrap = initialToken(); }
        setProperty(declaration, "flex-direction", flexDirection, imp);
        setProperty(declaration, "flex-wrap", flexWrap, imp);
    }
}
