/*
 * Expands the list-style shorthand into list-style-type, list-style-position and list-style-image
 * declarations. applyTo first gets the keyword maps of the three longhand definitions from the
 * style resolver. It then sorts each token of the detached chain into one or more per-longhand
 * lists, using the token type and, for identifiers, which map knows the keyword. Finally it writes
 * all three lists to the declaration with the shorthand's importance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import java.util.Iterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.IdentOrUrlConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

// Splits the 'list-style' shorthand into its type, position and image longhands.
public class ListStyleProperty extends PropertyGroupConverter
{
    @Override
    public String getCssName()
    {
        return "list-style";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LIST_STYLE;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public void applyTo(StyleResolver styleResolver, CSSDeclaration declaration, ComponentValue token,
            boolean importance)
    {
        // These casts require the resolver to register the three longhands with these converter
        // types. Any other type throws ClassCastException here, before any token is read.
        ValueMap<CSSValue> listTypes = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.LIST_STYLE_TYPE))
                .getKeywords();
        ValueMap<CSSValue> positionTypes = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.LIST_STYLE_POSITION))
                .getKeywords();
        ValueMap<CSSValue> urlTypes = ((IdentOrUrlConverter) styleResolver.getPropertyDefinitionFor(PropertyId.LIST_STYLE_IMAGE))
                .getKeywords();

        GenericList<ComponentValue> types = new GenericList<ComponentValue>();
        GenericList<ComponentValue> positions = new GenericList<ComponentValue>();
        GenericList<ComponentValue> images = new GenericList<ComponentValue>();

        // Records whether a none has already gone to the types list. It only ever changes from
        // false to true.
        boolean none = false;
        Iterator iterator = CssValue.detachChain(token).iterator();

        try
        {
            while (true)
            {
                if (!iterator.hasNext())
                {
                    break;
                }

                ComponentValue component = (ComponentValue) iterator.next();
                switch (component.getType())
                {
                // Token types 12 and 51 are offered to all three longhands, so each list receives
                // the same token.
                case 12:
                case 51:
                    types.addItem(component);
                    positions.addItem(component);
                    images.addItem(component);
                    break;
                // These four token types can only belong to the image longhand.
                case 24:
                case 36:
                case 41:
                case 47:
                    images.addItem(component);
                    break;
                case 35:
                    // The keyword is lowercased, so NONE and None match none. In the test below,
                    // && binds tighter than ||, so it reads as "(none and a none already taken) or
                    // not a list type". If none is a list type, "none none" puts the first none in
                    // types and sends the second on to the position and image checks.
                    String keyword = StringExtensions.toLowerInvariant(component.getValue());
                    // A second "none" no longer counts as a list type.
                    if ("none".equals(keyword) && none || listTypes.get(keyword) == null)
                    {
                        // Position keywords are tried before image keywords. A keyword that
                        // neither map knows is dropped without an error.
                        if (positionTypes.get(keyword) != null)
                        {
                            positions.addItem(component);
                        }
                        else if (urlTypes.get(keyword) != null)
                        {
                            images.addItem(component);
                        }
                    }
                    else
                    {
                        types.addItem(component);
                        if ("none".equals(keyword))
                        {
                            none = true;
                        }
                    }
                    break;
                default:
                    // Any other token type stops the whole expansion with an error, so no longhand
                    // gets set.
                    throw createUnexpectedTokenError(component.getType());
                }
            }
        }
        finally
        {
            // This runs even when a token throws, and releases the iterator when it is Disposable.
            if (TypeConverter.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // When no image token was found, a none string is supplied for list-style-image. The types
        // and positions lists get no such default.
        if (images.size() == 0)
        {
            images.addItem(CssValue.createStringWithSource(null, "none", null));
        }

        // The lists are written in type, position, image order, all with the same importance flag.
        setPropertyList(declaration, "list-style-type", types, importance);
        setPropertyList(declaration, "list-style-position", positions, importance);
        setPropertyList(declaration, "list-style-image", images, importance);
    }

}
