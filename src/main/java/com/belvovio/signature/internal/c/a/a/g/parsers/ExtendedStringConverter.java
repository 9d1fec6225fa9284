/*
 * Converts string-like terms. Type 12 gives the shared empty value, types 24 and 36 become a
 * CssUrl built from the term text, type 35 is looked up in the inherited dictionary, and type 41
 * is passed to the subclass through convertExtended.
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
abstract class ExtendedStringConverter extends InitialKeywordParser {
    /**
     * Reached only for type 41 terms, and it receives the same context that convert was given.
     */
    protected abstract Element2 convertExtended(TermValue term, CssContext context);

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 24:
            case 36:
                return new CssUrl(term.getUnit());
            case 35:
                // The key is normalized before lookup, and this method adds no "initial" fallback,
                // so a miss throws at once.
                Element2 item = getDictionary().get(StringUtils.normalize(term.getUnit()));
                if (item == null) {
                    throw unknownNameError(term.getUnit());
                }

                return item;
            case 41:
                return convertExtended(term, context);
        }

        // No superclass convert is tried, so any other type, numeric ones included, ends here with
        // an error.
        throw CssErrors.unsupportedLexicalUnit(term.getType());
    }
}
