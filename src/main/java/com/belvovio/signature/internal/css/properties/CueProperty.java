/*
 * Expands the cue shorthand into cue-before and cue-after and hands each term to the handler with
 * the same important flag.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.core.document.rendering.css.parser.TermUtils;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class CueProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "cue";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Cue;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue currentTerm, boolean important) {
        // Detaches the value's term chain into a list; more than two terms is an invalid value,
        // reported with the third term's text.
        ItemList<TermValue> terms = TermUtils.detachChain(currentTerm);
        if (terms.size() > 2) {
            throw CssErrors.invalidPropertyValue(terms.get_Item(2).toString());
        }

        // A single term serves both sides, so cue: x sets cue-before and cue-after to x, while two
        // terms x y go to before and after in that order.
        if (terms.size() == 1) {
            terms.addItem(terms.get_Item(0));
        }

        handler.handleProperty("cue-before", terms.get_Item(0), important);
        handler.handleProperty("cue-after", terms.get_Item(1), important);
    }
}
