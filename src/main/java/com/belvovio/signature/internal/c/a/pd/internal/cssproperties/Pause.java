/*
 * Expands the 'pause' shorthand into 'pause-before' and 'pause-after'. applyTo detaches the
 * component chain into a list, rejects a third item, and copies a lone item. It then sets the two
 * longhands in order, passing the same importance flag to each.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'pause'
//</summary>
public class Pause extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "pause";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAUSE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSKeywords.Common.ZERO;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue component, boolean important) {
        // Detaching turns the linked chain into an indexable list, so items can be counted and
        // read by position.
        IGenericList<ComponentValue> values = CssValue.detachChain(component);
        // The third component is reported as unexpected, and any components after it are not
        // examined.
        if (values.size() > 2) {
            throw unexpectedComponent(values.get_Item(2));
        }
        // One value applies to both sides. For example, '1s' sets pause-before 1s and pause-after
        // 1s, while '1s 2s' sends the first value to before and the second to after.
        if (values.size() == 1) {
            values.addItem(values.get_Item(0));
        }
        setProperty(declaration, "pause-before", values.get_Item(0), important);
        setProperty(declaration, "pause-after", values.get_Item(1), important);
    }
}
