/*
 * Defines the inherited image-resolution property as a value-list converter whose parsed result is
 * always a CSSValueList. The convert override walks the linked token chain and hands each token to
 * the base converter, so keywords are looked up in the shared map once per token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters.ValueListConverter;

public class ImageResolutionProperty extends ValueListConverter
{
    /**
     * Static and shared by every instance. The static block below fills it once, after this
     * initializer has run, because Java runs static initializers in the order they are written.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public ImageResolutionProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "image-resolution";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.IMAGE_RESOLUTION;
    }

    @Override
    public boolean isInherited()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // A new one-entry list is built on each call, so the initial value has the same list shape
        // that convert produces.
        return new CSSValueList(new CSSValue[] { KnownValues.DEFAULT_RESOLUTION });
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue token, StyleResolver styleResolver)
    {
        // Converts every token of the chain into one list entry.
        CSSValueList list = new CSSValueList();
        // The do-while converts the first token before getNext is checked. A chain of three tokens
        // gives a three-entry list in source order.
        do
        {
            list.add(super.convert(token, styleResolver));
            token = token.getNext();
        } while (token != null);

        return list;
    }

    static
    {
        keywordValues.add("from-image", KnownValues.FROM_IMAGE);
        keywordValues.add("snap", KnownValues.SNAP);
    }
}
