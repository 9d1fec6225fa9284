/*
 * Expands the 'rest' shorthand into 'rest-before' and 'rest-after' through setProperty, passing
 * the importance flag to both. A single value is set on both sides, and with more values the first
 * two are split between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class Rest extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "rest";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.REST;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue component, boolean important) {
        // With more than one component, the chain is detached into a list and its first two items
        // go to before and after. For example, '1s 2s' sets rest-before 1s and rest-after 2s, and
        // items past the second are not used here.
        if (component.getNext() != null) {
            IGenericList<ComponentValue> values = CssValue.detachChain(component);
            setProperty(declaration, "rest-before", values.get_Item(0), important);
            setProperty(declaration, "rest-after", values.get_Item(1), important);
        } else {
            // A lone component is set on both longhands as it is, without being detached from its
            // chain.
            setProperty(declaration, "rest-before", component, important);
            setProperty(declaration, "rest-after", component, important);
        }
    }
}
