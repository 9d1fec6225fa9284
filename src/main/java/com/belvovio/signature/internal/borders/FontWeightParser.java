/*
 * Turns a weight string into a value. "inherit" goes to the parent factory, and a known keyword is
 * looked up by its code. A relative keyword moves one step from the keyword kind of inherited
 * property 108, and any other string is parsed as an expression. Every non-null result except the
 * "inherit" one then goes through resolve.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.xslfo.functions.ExpressionContext;
import com.belvovio.signature.internal.c.a.s.internal.functions.ExpressionParser;

/**
 * Parses font weight values, resolving relative keywords against the inherited weight.
 *
 */
public class FontWeightParser extends FontKeyword.Factory {

    public FontWeightParser(int propertyId) {
        super(propertyId);
    }

    @Override
    public LengthValue parse(FoPropertyList propList, String value, AbstractFoNode propOwner) {
        // The parent's result is returned directly and skips the resolve step at the end.
        if (StringHelper.equals(value, "inherit")) {
            return super.parse(propList, value, propOwner);
        }
        LengthValue rc = findKeyword(keywordCode(value));
        // -1 means the string matched no keyword, which sends it to the expression parser below.
        int code = rc != null ? rc.getKind() : -1;
        // a relative keyword steps the inherited weight up (167) or down (168)
        if (code == 167 || code == 168) {
            LengthValue parent = propList.getInheritedProperty(108);
            // Each step moves one place along codes 169 to 177 ("100" to "900"), clamped at both
            // ends: down from 169 stays 169, and up from 177 stays 177. For example, inherited 172
            // ("400") stepped up gives 173 ("500"). An inherited kind outside this range matches
            // no case, so rc stays the relative keyword.
            switch (parent.getKind()) {
                case 169:
                    rc = code == 167 ? FontKeyword.of(170, "200") : FontKeyword.of(169, "100");
                    break;
                case 170:
                    rc = code == 167 ? FontKeyword.of(171, "300") : FontKeyword.of(169, "100");
                    break;
                case 171:
                    rc = code == 167 ? FontKeyword.of(172, "400") : FontKeyword.of(170, "200");
                    break;
                case 172:
                    rc = code == 167 ? FontKeyword.of(173, "500") : FontKeyword.of(171, "300");
                    break;
                case 173:
                    rc = code == 167 ? FontKeyword.of(174, "600") : FontKeyword.of(172, "400");
                    break;
                case 174:
                    rc = code == 167 ? FontKeyword.of(175, "700") : FontKeyword.of(173, "500");
                    break;
                case 175:
                    rc = code == 167 ? FontKeyword.of(176, "800") : FontKeyword.of(174, "600");
                    break;
                case 176:
                    rc = code == 167 ? FontKeyword.of(177, "900") : FontKeyword.of(175, "700");
                    break;
                case 177:
                    rc = code == 167 ? FontKeyword.of(177, "900") : FontKeyword.of(176, "800");
                    break;
            }
        } else if (code == -1) {
            // The expression context carries this parser and the property list.
            rc = ExpressionParser.parse(value, new ExpressionContext(this, propList));
        }
        // A null from the lookup or the parser is returned as is.
        if (rc != null) {
            rc = this.resolve(rc, propList, propOwner);
        }
        return rc;
    }
}
