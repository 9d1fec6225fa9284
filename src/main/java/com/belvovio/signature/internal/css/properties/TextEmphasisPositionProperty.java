/*
 * Converts a text-emphasis-position value of one or more chained keywords into a list. Each term
 * is passed to the inherited keyword conversion, with over, under, right and left in the table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class TextEmphasisPositionProperty extends InitialKeywordParser {
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("over", CssValues.StyleConstants.overKeyword);
        keywords.put("under", CssValues.StyleConstants.underKeyword);
        keywords.put("right", CssValues.StyleConstants.rightKeyword);
        keywords.put("left", CssValues.StyleConstants.leftKeyword);
    }

    @Override
    public String getName() {
        return "text-emphasis-position";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextEmphasisPosition;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        ElementList2 result = new ElementList2();
        // Walks the operand chain from the first term, converting each link on its own, so over
        // right becomes a two-element list in source order. A null term yields an empty list, and
        // an exception on any term propagates with no partial result.
        for (TermValue current = term; current != null; current = current.getOperand()) {
            result.add(super.convert(current, context));
        }

        return result;
    }
}
