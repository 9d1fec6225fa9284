/*
 * Expands the text-decoration shorthand into text-decoration-color, text-decoration-style and
 * text-decoration-line. applyTo borrows the keyword maps of those three properties from the style
 * resolver. It sorts each component value into one or more of three lists by its lexical unit type
 * and keyword. Each list is then written as its longhand with the same importance flag. Because
 * the three setPropertyList calls come after the loop, an unknown keyword aborts the declaration
 * before any longhand is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import java.util.Iterator;

public class TextDecorationProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "text-decoration";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_DECORATION;
    }

    @Override
    public boolean isList() {
        return true;
    }

    // Splits the shorthand into its color, style and line longhands.
    @Override
    public void applyTo(StyleResolver styleResolver, CSSDeclaration declaration, ComponentValue componentValue, boolean important) {
        // Each longhand definition must be an IdentConverter; these casts throw ClassCastException
        // if the resolver returns another kind of definition for these ids.
        ValueMap colorKeywords = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.TEXT_DECORATION_COLOR)).getKeywords();
        ValueMap styleKeywords = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.TEXT_DECORATION_STYLE)).getKeywords();
        ValueMap lineKeywords = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.TEXT_DECORATION_LINE)).getKeywords();
        GenericList colorValues = new GenericList<>();
        GenericList styleValues = new GenericList<>();
        GenericList lineValues = new GenericList<>();
        Iterator iterator = CssValue.detachChain(componentValue).iterator();
        try {
            String keyword;
            while (iterator.hasNext()) {
                ComponentValue item = (ComponentValue) iterator.next();
                switch (item.getLexicalUnitType()) {
                    case 12:
                    // Types 12 and 51 go to all three lists, so a single such value is applied to
                    // every longhand.
                    case 51:
                        colorValues.addItem(item);
                        styleValues.addItem(item);
                        lineValues.addItem(item);
                        break;
                    case 27:
                        colorValues.addItem(item);
                        break;
                    case 35:
                        keyword = StringHelper.normalize(item.getStringValue());
                        // Lookup order decides ownership: a keyword known to more than one map
                        // goes only to the first that matches, color before style before line.
                        if (colorKeywords.get(keyword) != null) {
                            colorValues.addItem(item);
                            break;
                        }
                        if (styleKeywords.get(keyword) != null) {
                            styleValues.addItem(item);
                            break;
                        }
                        if (lineKeywords.get(keyword) != null) {
                            lineValues.addItem(item);
                            break;
                        }
                        // The exception still passes through the finally block, so the iterator is
                        // disposed on this path too.
                        throw invalidValue(keyword);
                    default:
                        // Every type not named above is dropped silently rather than rejected.
                        break;
                }
            }
        } finally {
            // Disposes the iterator only when it implements Disposable, whether the loop finished
            // or threw.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Each list is passed even when empty, for example when every item went to a single
        // longhand; what an empty list sets is up to setPropertyList.
        setPropertyList(declaration, "text-decoration-color", colorValues, important);
        setPropertyList(declaration, "text-decoration-style", styleValues, important);
        setPropertyList(declaration, "text-decoration-line", lineValues, important);
    }
}
