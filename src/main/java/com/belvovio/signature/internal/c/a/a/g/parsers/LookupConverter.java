/*
 * Handles the same empty-value and dictionary cases as KeyedRangeConverter, but falls back to
 * ExtendedConverter. Apart from type 12 and known names, only types 44 to 46 convert.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Root value parser for symbolic names.
 */
public abstract class LookupConverter extends ExtendedConverter {
    public abstract StringMap<Element2> getDictionary();

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // The unit text is used as given, with no normalization and no "initial" fallback,
                // so a miss throws.
                Element2 value = getDictionary().get(term.getUnit());
                if (value != null) {
                    return value;
                }

                throw unknownNameError(term.getUnit());
        }

        // Unmatched types reach ExtendedConverter, which throws for anything outside 44, 45 and
        // 46.
        return super.convert(term, context);
    }
}
