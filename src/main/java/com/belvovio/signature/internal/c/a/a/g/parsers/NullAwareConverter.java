/*
 * Adds only type 12, mapped to the shared empty value, in front of PrimitiveConverter.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Base parser for data values that also accepts the empty term.
 */
public abstract class NullAwareConverter extends PrimitiveConverter {
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
        }

        // Names and all non-numeric types still reach PrimitiveConverter and throw there.
        return super.convert(term, context);
    }
}
