/*
 * Expands a border-left shorthand value into its three longhands. applyTo gets the keyword maps of
 * the left color, style and width converters from the resolver and walks the detached token chain
 * once. Each token is sorted by token type into one or more of three lists, and the keyword maps
 * decide where keyword tokens go. Any list left empty gets the inherited default token. The three
 * lists are then written to the declaration as border-left-color, border-left-style and
 * border-left-width, each with the same important flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class BorderLeftProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "border-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration result, ComponentValue value, boolean important) {
        // The casts need the resolver to hold an IdentConverter for the color and style longhands
        // and an IdentOrUnitConverter for width; any other converter type there makes these lines
        // throw ClassCastException.
        ValueMap<CSSValue> borderColorKeywords = ((IdentConverter) resolver.getConverter(PropertyId.BORDER_LEFT_COLOR)).getKeywords();
        ValueMap<CSSValue> borderStyleKeywords = ((IdentConverter) resolver.getConverter(PropertyId.BORDER_LEFT_STYLE)).getKeywords();
        ValueMap<CSSValue> borderWidthKeywords = ((IdentOrUnitConverter) resolver.getConverter(PropertyId.BORDER_LEFT_WIDTH)).getKeywords();

        GenericList<ComponentValue> borderColor = new GenericList<ComponentValue>();
        GenericList<ComponentValue> borderStyle = new GenericList<ComponentValue>();
        GenericList<ComponentValue> borderWidth = new GenericList<ComponentValue>();

        // The chain is detached and then iterated; the finally block disposes the iterator when it
        // is Disposable, even if sorting a token throws.
        Iterator<ComponentValue> tokens = CssValue.detachChain(value).iterator();
        try {
            while (tokens.hasNext()) {
                ComponentValue token = tokens.next();
                switch (token.getTokenType()) {
                    // Token types 12 and 51 are copied into every list, so all three longhands see
                    // them.
                    case 12:
                    case 51:
                    {
                        borderColor.addItem(token);
                        borderStyle.addItem(token);
                        borderWidth.addItem(token);
                        break;
                    }

                    // Token types 13 through 23 go only to the width list.
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        borderWidth.addItem(token);
                        break;

                    // Token types 27 and 50 go only to the color list.
                    case 27:
                    case 50:
                        borderColor.addItem(token);
                        break;

                    case 35:
                    {
                        // A keyword may belong to more than one longhand
                        String tnumber = StringHelper.toLowerInvariant(token.getText());
                        // The three maps are checked separately, so a keyword found in two maps
                        // lands in both lists, and one found in none is dropped.
                        if (borderColorKeywords.get(tnumber) != null) {
                            borderColor.addItem(token);
                        }
                        if (borderStyleKeywords.get(tnumber) != null) {
                            borderStyle.addItem(token);
                        }
                        if (borderWidthKeywords.get(tnumber) != null) {
                            borderWidth.addItem(token);
                        }
                        break;
                    }

                    // Any other token type is skipped without error.
                    default:
                        break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(tokens, Disposable.class)) {
                ((Disposable) tokens).dispose();
            }
        }
        // Example: a value whose only token is a keyword found just in the style map leaves the
        // color and width lists empty, so both get getDefaultToken() and all three longhands are
        // still set.
        if (borderColor.size() == 0) {
            borderColor.addItem(getDefaultToken());
        }
        if (borderStyle.size() == 0) {
            borderStyle.addItem(getDefaultToken());
        }
        if (borderWidth.size() == 0) {
            borderWidth.addItem(getDefaultToken());
        }

        setPropertyList(result, "border-left-color", borderColor, important);
        setPropertyList(result, "border-left-style", borderStyle, important);
        setPropertyList(result, "border-left-width", borderWidth, important);
    }
}
