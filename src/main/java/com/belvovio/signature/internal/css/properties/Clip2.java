/*
 * Turns a clip value into an Element2: a type 35 term is accepted only as the auto keyword, type
 * 12 yields the empty value, and type 38 is read as a four-part rect. convert walks the rect parts
 * along getPrevious and getOperand and hands each part to parseRectPart, which also allows auto
 * and otherwise defers to the PrimitiveConverter conversion. A malformed rect raises
 * badLiteralError, and any other term type raises unexpectedTokenError.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssRect;

/**
 * CssPropertyName clip
 */
public class Clip2 extends PrimitiveConverter {

    @Override
    public String getName() {
        return "clip";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.CLIP;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 35:
                // The keyword match ignores case, so AUTO and Auto are taken the same as auto; any
                // other name is rejected with its own text.
                if (StringUtils
                        .equalsIgnoreCase(
                                term.getUnit(),
                                CssValues.StyleConstants.autoKeyword
                                        .getText(), (short) 3)) {
                    return CssValues.StyleConstants.autoKeyword;
                }
                throw unknownNameError(term.getUnit());
            case 12:
                return CssValues.StyleConstants.emptyValue;
            case 38:
                // The first rect part is reached through getPrevious. After it, parts and type 0
                // separator terms alternate along the getOperand chain: part, separator, part,
                // separator, part, separator, part.
                TermValue s = term.getPrevious();
                if (s == null) {
                    throw badLiteralError("rect");
                }
                ;
                ShortValue p1 = parseRectPart(s, context);
                s = s.getOperand();
                if (s == null || s.getType() != 0) {
                    throw badLiteralError("rect");
                }
                ;
                s = s.getOperand();
                if (s == null) {
                    throw badLiteralError("rect");
                }
                ;
                ShortValue p2 = parseRectPart(s, context);
                s = s.getOperand();
                if (s == null || s.getType() != 0) {
                    throw badLiteralError("rect");
                }
                ;
                s = s.getOperand();
                if (s == null) {
                    throw badLiteralError("rect");
                }
                ;
                ShortValue p3 = parseRectPart(s, context);
                s = s.getOperand();
                if (s == null || s.getType() != 0) {
                    throw badLiteralError("rect");
                }
                ;
                s = s.getOperand();
                if (s == null) {
                    throw badLiteralError("rect");
                }
                ;
                ShortValue p4 = parseRectPart(s, context);

                // The chain must end at the fourth part, so a fifth value or a trailing separator
                // is rejected; a shorter chain has already failed at one of the null checks above.
                if (s.getOperand() != null) {
                    throw badLiteralError("rect");
                }
                ;
                return new CssRect(p1, p2, p3, p4);
        }
        throw unexpectedTokenError(term);
    }

    /**
     * A single rect side may be auto. Other term types go through the parent conversion, whose
     * result must be a ShortValue or the cast throws ClassCastException.
     */
    ShortValue parseRectPart(TermValue term, CssContext context) {
        if (term.getType() == 35) {
            if (StringUtils.equalsIgnoreCase(
                    term.getUnit(),
                    CssValues.StyleConstants.autoKeyword
                            .getText(), (short) 3)) {
                return CssValues.StyleConstants.autoKeyword;
            }
            throw unknownNameError(term.getUnit());
        }
        return ((ShortValue) super
                .convert(term, context));
    }
}
