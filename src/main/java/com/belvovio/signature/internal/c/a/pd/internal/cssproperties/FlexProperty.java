/*
 * Expands the flex shorthand into flex-grow, flex-shrink and flex-basis. applyTo walks the
 * detached token chain: the first number goes to grow and the second to shrink, unit types 15 to
 * 23 or a flex-basis keyword go to basis, and none becomes 0 0 auto. Unset longhands are then
 * filled with 1, 1 and auto, and all three are written through setProperty with the same
 * importance flag. A repeated or invalid token throws an unsupported-unit error.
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
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class FlexProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "flex";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue lv, boolean imp) {
        // The cast needs the resolver's FLEX_BASIS definition to be a FlexBasisProperty. Its
        // keyword table decides which identifiers other than none count as a basis.
        ValueMap<CSSValue> flexBasisKeywords = ((FlexBasisProperty) resolver.getPropertyDefinitionFor(PropertyId.FLEX_BASIS)).getKeywords();
        ComponentValue flexGrow = null;
        ComponentValue flexShrink = null;
        ComponentValue flexBasis = null;

        // The finally block disposes the iterator if it implements Disposable, whether the loop
        // ends normally or throws.
        Iterator iterator = CssValue.detachChain(lv).iterator();
        try {
            while (iterator.hasNext()) {
                ComponentValue lvalue = (ComponentValue) iterator.next();
                switch (lvalue.getLexicalUnitType()) {
                    case 12:
                    case 51:
                        // a single token that applies to all three longhands
                        if (flexGrow != null || flexShrink != null || flexBasis != null) {
                            throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                        }
                        flexGrow = lvalue;
                        flexShrink = lvalue;
                        flexBasis = lvalue;
                        continue;

                    case 13:
                    case 14:
                        // Numbers fill grow and then shrink, in order of appearance: '2 3' gives
                        // grow 2 and shrink 3. A third number throws, and so does a number after
                        // none.
                        if (flexGrow == null) {
                            flexGrow = lvalue;
                            continue;
                        } else {
                            if (flexShrink != null) {
                                throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                            }
                            flexShrink = lvalue;
                            continue;
                        }
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        // Unit types 15 through 23 set flex-basis and may come before, between or
                        // after the numbers. Only a second basis token is rejected.
                        if (flexBasis != null) {
                            throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                        }
                        flexBasis = lvalue;
                        continue;

                    case 35:
                        String ident = StringHelper.toLower(lvalue.getStringValue());
                        if (StringHelper.areEqual(ident, "none")) {
                            // none must be the only token. Anything before it trips this check,
                            // and anything after it finds all three longhands already set.
                            if (flexGrow != null || flexShrink != null || flexBasis != null) {
                                throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                            }
                            // "none" expands to 0 0 auto
                            flexGrow = CssValue.createInteger(null, 0, null);
                            flexShrink = CssValue.createInteger(null, 0, null);
                            // The basis is built as a type 35 identifier token with the text auto,
                            // the same form as the default used when basis is omitted.
                            flexBasis = CssValue.createKeywordWithSource(null, (short) 35, "auto", null);
                            continue;
                        } else {
                            // Other identifiers are accepted only if FlexBasisProperty lists them;
                            // a lookup miss throws.
                            if (flexBasisKeywords.get(ident) != null) {
                                if (flexBasis != null) {
                                    throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                                }
                                flexBasis = lvalue;
                                continue;
                            } else {
                                throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                            }
                        }
                    default:
                        throw CssErrors.unsupportedLexicalUnit(lvalue.getLexicalUnitType());
                }

            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Omitted parts default to grow 1, shrink 1 and basis auto. A lone '2' becomes 2 1 auto,
        // and an empty chain becomes 1 1 auto, unlike the ZERO initial value in FlexGrowProperty.
        if (flexGrow == null) { flexGrow = CssValue.createInteger(null, 1, null); }
        if (flexShrink == null) { flexShrink = CssValue.createInteger(null, 1, null); }
        if (flexBasis == null) { flexBasis = CssValue.createKeywordWithSource(null, (short) 35, "auto", null); }
        setProperty(declaration, "flex-grow", flexGrow, imp);
        setProperty(declaration, "flex-shrink", flexShrink, imp);
        setProperty(declaration, "flex-basis", flexBasis, imp);
    }
}
