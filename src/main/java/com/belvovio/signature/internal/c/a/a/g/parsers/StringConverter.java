/*
 * Performs the same conversions as ExtendedStringConverter except that it has no type 41 hook, so
 * that type throws here. Type 12 gives the empty value.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssUrl;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Base class for string values.
 */
public abstract class StringConverter extends InitialKeywordParser {
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 24:
            // Both types produce a CssUrl from the unit text as given, with no normalization.
            case 36:
                return new CssUrl(term.getUnit());
            case 35:
                // The key is normalized before lookup, the error reports the raw text, and there
                // is no "initial" fallback.
                Element2 item = getDictionary().get(StringUtils.normalize(term.getUnit()));
                if (item == null) {
                    throw unknownNameError(term.getUnit());
                }

                return item;
        }

        // No superclass convert is tried, so numeric terms throw as well.
        throw CssErrors.unsupportedLexicalUnit(term.getType());
    }
}
