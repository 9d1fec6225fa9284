/*
 * Parses a src value into a list of keywords, URLs and functions. It follows the term chain
 * through getPrevious and switches on each term's type. The argument terms of a function are
 * flattened into one space-joined string. Any term type the switch does not handle throws, and the
 * default is an empty list.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFunction;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SrcProperty extends ValueParserBase {
    @Override
    public String getName() {
        return "src";
    }

    @Override
    public int getKind() {
        return 298;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        String name;
        CssValueList result = new CssValueList();
        // A null term skips the loop and returns an empty list, the same value getDefaultValue
        // gives.
        while (term != null) {
            switch (term.getType()) {
                case 0:
                    result.add(new CssKeyword(term));
                    break;
                case 24:
                // Terms of type 24 and type 36 both become URLs built from the term's text.
                case 36:
                    result.add(new CssUrl(term.getText()));
                    break;
                case 41:
                    // Stays null when the function term has no argument chain, which selects the
                    // CssFunction constructor that takes only a name.
                    CssString container = null;
                    if (term.getContainer() != null) {
                        // joins the function's arguments with single spaces
                        String value = StringHelper.EMPTY;
                        // Only argument terms of type 35 or 36 are joined. For arguments a and b,
                        // the string becomes "a b", with no leading space because a space is added
                        // only once value is non-empty.
                        for (CssTerm token = term.getContainer(); token != null; token = token.getPrevious()) {
                            switch (token.getType()) {
                                case 35:
                                case 36:
                                    if (value.length() != 0) {
                                        value = StringHelper.concat(value, " ");
                                    }
                                    value = StringHelper.concat(value, token.getText());
                                    break;
                                default:
                                    throw CssErrors.unexpectedTermType(term.getType());
                            }
                        }
                        container = new CssString(value);
                    }
                    name = term.getName();
                    if (container == null) {
                        // The last character of the term's name is dropped, so a five-character
                        // name keeps its first four characters.
                        result.add(new CssFunction(StringHelper.substring(name, 0, name.length() - 1)));
                        break;
                    }
                    result.add(new CssFunction(StringHelper.substring(name, 0, name.length() - 1), container));
                    break;
                default:
                    throw CssErrors.unexpectedTermType(term.getType());
            }
            term = term.getPrevious();
        }
        return result;
    }

    @Override
    public CssValue getDefaultValue() {
        return new CssValueList();
    }
}
