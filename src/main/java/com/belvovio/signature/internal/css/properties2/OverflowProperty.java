/*
 * Expands overflow into overflow-x and overflow-y. A single term sets both axes, two terms set x
 * and then y, and a third term raises the error built by wrapToken.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;

public class OverflowProperty extends PropertyWriterBase {

    @Override
    public String getName() {
        return "overflow";
    }

    @Override
    public int getKind() {
        return 193;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm value, boolean important) {
        IGenericList<CssTerm> list = AbstractCssUnit.unlinkUnits(value);
        // The error reports the third term, so "auto hidden scroll" fails on scroll.
        if (list.size() > 2)
            throw wrapToken(list.get_Item(2));

        if (list.size() == 1) {
            // Duplicating the first term lets the two writes below always read indexes 0 and 1.
            // For example, "hidden" sets hidden on both x and y.
            list.addItem(list.get_Item(0));
        }

        handler.setProperty("overflow-x", list.get_Item(0), important);
        handler.setProperty("overflow-y", list.get_Item(1), important);
    }
}
