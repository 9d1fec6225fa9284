/*
 * Expands the "cue" shorthand into separate cue-before and cue-after declarations. applyTo splits
 * the value chain into a list, rejects more than two components, copies a single component into
 * both halves, and sets both properties with the same important flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.IGenericList;

public class CueProperty extends PropertyGroupConverter
{
    @Override
    public String getCssName()
    {
        return "cue";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.CUE;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue value, boolean important)
    {
        IGenericList list = CssValue.detachChain(value);
        // The error text is the third component, so "cue: url(a) url(b) url(c)" reports url(c).
        if (list.size() > 2)
            throw CssErrors.invalidPropertyValue(((ComponentValue) list.get_Item(2)).toString());

        // With one component, the same component is appended, so "cue: url(a)" sets cue-before and
        // cue-after to the same component.
        if (list.size() == 1)
            list.addItem(list.get_Item(0));

        declaration.setProperty("cue-before", (ComponentValue) list.get_Item(0), important);
        declaration.setProperty("cue-after", (ComponentValue) list.get_Item(1), important);
    }
}
