/*
 * Describes the columns shorthand. It writes a declared value into the column-width and
 * column-count longhands on the declaration it is given, using setProperty inherited from
 * PropertyGroupConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnsProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "columns";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.Columns;
    }

    @Override
    public boolean isList() {
        return false;
    }

    /**
     * A single component goes to column-width alone, and column-count is left untouched. A longer
     * chain is detached into a list, and only its first two items are used. For example, "12em 3"
     * sets column-width from 12em and column-count from 3. Both longhands get the same important
     * flag.
     */
    @Override
    public void applyTo(StyleResolver styleResolver, CSSDeclaration style, ComponentValue value, boolean important) {
        if (value.getNext() == null) {
            setProperty(style, "column-width", value, important);
        } else {
            IGenericList values = CssValue.detachChain(value);
            setProperty(style, "column-width", (ComponentValue) values.get_Item(0), important);
            setProperty(style, "column-count", (ComponentValue) values.get_Item(1), important);
        }
    }
}
