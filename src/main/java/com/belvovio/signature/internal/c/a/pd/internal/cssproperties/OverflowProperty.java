/*
 * Defines the CSS overflow shorthand, which stores no value of its own and writes its components
 * into the declaration as overflow-x and overflow-y. One component is used for both axes, and two
 * are taken in x, y order. A third component is rejected with an error that names it. Both
 * longhands inherit the shorthand's important flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OverflowProperty extends PropertyGroupConverter
{

    @Override
    public String getCssName()
    {
        return "overflow";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OVERFLOW;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public void applyTo(StyleResolver dom, CSSDeclaration d, ComponentValue c, boolean important)
    {
        // The token chain is split into separate components so each can be stored as a longhand
        // value on its own.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList<ComponentValue> components = CssValue.detachChain(c);
        if (components.size() > 2)
        {
            // The error names the first surplus component, so "hidden auto scroll" reports scroll.
            throw unexpectedValue(components.get_Item(2));
        }

        // A single value applies to both axes.
        if (components.size() == 1)
        {
            components.addItem(components.get_Item(0));
        }

        // The first component always goes to overflow-x and the second to overflow-y: "hidden
        // auto" sets x to hidden and y to auto.
        d.setProperty("overflow-x", components.get_Item(0), important);
        d.setProperty("overflow-y", components.get_Item(1), important);
    }

}
