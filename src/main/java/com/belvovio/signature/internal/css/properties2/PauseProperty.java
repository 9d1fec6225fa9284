/*
 * Handles the pause shorthand by splitting its value into separate terms and writing them to
 * pause-before and pause-after through writeTerm, passing skipInitial through unchanged. One term
 * fills both, two terms fill them in order, and a third term is rejected.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;

public class PauseProperty extends PropertyWriterBase {
    public PauseProperty() {
    }

    @Override
    public String getName() {
        return ("pause");
    }

    @Override
    public int getKind() {
        return 207;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public void writeProperty(StyleResolver sr, PropertyHandler handler, CssTerm value, boolean skipInitial) {
        // unlinkUnits turns the linked term chain into an indexable list, and that list is changed
        // in place when a single term is duplicated.
        IGenericList term = AbstractCssUnit.unlinkUnits(value);
        if (term.size() > 2) {
            // The error carries the third term, so pause: 1s 2s 3s is reported at 3s.
            throw wrapToken((CssTerm) term.get_Item(2));
        } else {
            // a single value applies to both pause-before and pause-after
            if (term.size() == 1) {
                term.addItem(term.get_Item(0));
            }

            writeTerm(handler, "pause-before", (CssTerm) term.get_Item(0), skipInitial);
            writeTerm(handler, "pause-after", (CssTerm) term.get_Item(1), skipInitial);
        }
    }
}
