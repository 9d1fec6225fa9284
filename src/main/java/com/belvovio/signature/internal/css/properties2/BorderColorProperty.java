/*
 * Expands the border-color shorthand into the four per-side color properties. writeProperty
 * collects the term's units into a list and pads a short list to four entries by repeating earlier
 * ones. It then hands each entry to the PropertyHandler under its side's name, in top, right,
 * bottom, left order, with the same importance flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;

/**
 * Implements parsing / handling for the "border-color" property.
 */
public class BorderColorProperty extends PropertyWriterBase {
    public BorderColorProperty() {
    }

    /**
     * The name of the property.
     */
    @Override
    public String getName() {
        return "border-color";
    }

    @Override
    public int getKind() {
        return 40;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver resolver, final PropertyHandler handler, CssTerm term, boolean important) {
        IGenericList units = AbstractCssUnit.unlinkUnits(term);
        // More than four values is rejected, and the error reports the type of the fifth term, the
        // first one that does not fit.
        if (units.size() > 4) {
            throw invalidTerm(((CssTerm)units.get_Item(4)).getType());
        } else {
            // Padding follows the shorthand's order. One value fills all sides. Two values "a b"
            // become "a b a b", so bottom copies top and left copies right. Three values "a b c"
            // gain a fourth copy of b, so left matches right.
            switch(units.size()) {
                case 0:
                    break;
                case 1:
                    units.addItem(units.get_Item(0));
                    units.addItem(units.get_Item(0));
                    units.addItem(units.get_Item(0));
                    break;
                case 2:
                    units.addItem(units.get_Item(0));
                    units.addItem(units.get_Item(1));
                    break;
                case 3:
                    units.addItem(units.get_Item(1));
                    break;
            }

            // Indexes 0 to 3 are read after padding, so every side receives a value for one to
            // four input units.
            handler.setProperty("border-top-color", (CssTerm)units.get_Item(0), important);
            handler.setProperty("border-right-color", (CssTerm)units.get_Item(1), important);
            handler.setProperty("border-bottom-color", (CssTerm)units.get_Item(2), important);
            handler.setProperty("border-left-color", (CssTerm)units.get_Item(3), important);
        }
    }
}
