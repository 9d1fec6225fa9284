/*
 * Expands the columns shorthand into writes of column-width and column-count on the given property
 * handler, passing the important flag unchanged to each write.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;

public class ColumnsProperty extends PropertyWriterBase {
    @Override
    public java.lang.String getName() {
        return "columns";
    }

    @Override
    public int getKind() {
        return 80;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver resolver, PropertyHandler propertyHandler, CssTerm value, boolean important) {
        // A lone term, with no previous term linked to it, is written only as column-width, and
        // column-count is not written at all.
        if (value.getPrevious() == null) {
            writeTerm(propertyHandler, "column-width", value, important);
            return;
        }
        // With more than one term, the chain is split into separate units; the first unit goes to
        // column-width, the second to column-count, and any further units are not written.
        IGenericList terms = AbstractCssUnit.unlinkUnits(value);
        writeTerm(propertyHandler, "column-width", (CssTerm) terms.get_Item(0), important);
        writeTerm(propertyHandler, "column-count", (CssTerm) terms.get_Item(1), important);
    }
}
