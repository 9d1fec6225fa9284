/*
 * Resolves name-like terms only. Type 35 is looked up in the inherited dictionary, type 36 becomes
 * a CssKeyword built from the term text, and type 12 gives the empty value.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Value parser for references to named dictionary values.
 */
public abstract class NamedReferenceConverter extends InitialKeywordParser {
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // The unit text is the key without normalization.
                Element2 value = getDictionary().get(term.getUnit());
                if (value == null) {
                    throw unknownNameError(term.getUnit());
                }

                return value;
            case 36:
                // Type 36 needs no dictionary entry, unlike type 35.
                return CssKeyword.ofKeyword(term.getUnit());
        }

        // No superclass convert is attempted, so every other type throws here.
        throw unknownTypeError(term.getType());
    }
}
