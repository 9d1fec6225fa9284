/*
 * Declares text-shadow, kind 258, whose parseTerm builds one list from up to four terms read
 * through getPrevious. Offsets go to the numeric base parser, and color terms go to the parser
 * registered under kind 72, which Color2 declares as color. A leading "none" ends parsing at once.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextShadow2 extends NumericValueParser {

    @Override
    public String getName() {
        return "text-shadow";
    }

    @Override
    public int getKind() {
        return 258;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return new CssValueList(CssConstants.CssValues.NONE);
    }

    @Override
    public CssValue parseTerm(CssTerm values, StyleResolver resolver) {
        CssValueList list = new CssValueList();
        CssTerm value = values;
        // value keeps the first term for error reporting while temp advances; index counts terms
        // from zero.
        CssTerm temp = value;
        int index = 0;
        // terms: two offsets, then a blur length or a color, then a color; a leading identifier must be "none"
        while (temp != null) {
            if (index == 0) {
                // A match returns at once, so no term after "none" is read. Any other term of type
                // 35 in first position throws an error built from the first term's text.
                if (35 == temp.getType()) {
                    if (StringHelper.matchesIgnoreCase("none", temp.getText(), (short) 3)) {
                        list.add(CssConstants.CssValues.NONE);
                        return list;
                    }
                    throw wrapString(value.getText());
                }
                list.add(super.parseTerm(temp, resolver));
            } else if (index == 1) {
                list.add(super.parseTerm(temp, resolver));
            } else if (index == 2) {
                // The third term goes to the color parser when it has type 35 and to the numeric
                // parser otherwise, so a three-term input may end with either a blur length or a
                // color.
                if (35 == temp.getType()) {
                    list.add(resolver.getItemById(72).parseTerm(temp, resolver));
                } else {
                    list.add(super.parseTerm(temp, resolver));
                }
            } else if (index == 3) {
                list.add(resolver.getItemById(72).parseTerm(temp, resolver));
            } else {
                // A fifth term throws, so the list never holds more than four entries.
                throw CssErrors.invalidTokenType(value.getType());
            }
            temp = temp.getPrevious();
            ++index;
        }
        return list;
    }
}
