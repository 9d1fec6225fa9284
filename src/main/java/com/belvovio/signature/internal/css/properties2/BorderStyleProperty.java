/*
 * Expands a border-style shorthand into the four per-side border-*-style properties. writeProperty
 * splits the incoming term chain into a list and pads it to four entries by the usual one-to-four
 * value pattern. It rejects a fifth value, then passes each side to the PropertyHandler with the
 * same important flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.shaded.core.slides.Collections.Generic.IGenericList;

public class BorderStyleProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase {
    @Override
    public String getName() {
        return "border-style";
    }

    @Override
    public int getKind() {
        return 57;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver,
                              com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler handler,
                              com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm value, boolean important) {
        // The chained term is split into a list so values can be counted and taken by position.
        IGenericList<com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm> values = com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit.unlinkUnits(value);
        // Expand the shorthand to four values: top, right, bottom, left
        switch (values.size()) {
            case 1:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                break;
            // Two values, e.g. "solid dashed", become [solid, dashed, solid, dashed]: the first
            // repeats for bottom and the second for left.
            case 2:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(1));
                break;
            // Three values, e.g. "a b c", gain a copy of the second so left matches right: [a, b,
            // c, b].
            case 3:
                values.addItem(values.get_Item(1));
                break;
        }

        // Four values need no padding; a fifth or later value is reported through wrapToken on the
        // fifth term, before any side is written.
        if (values.size() > 4) {
            throw wrapToken(values.get_Item(4));
        }

        // Indexes 0 to 3 go to top, right, bottom and left, the order the padding above relies on.
        handler.setProperty("border-top-style", values.get_Item(0), important);
        handler.setProperty("border-right-style", values.get_Item(1), important);
        handler.setProperty("border-bottom-style", values.get_Item(2), important);
        handler.setProperty("border-left-style", values.get_Item(3), important);
    }
}
