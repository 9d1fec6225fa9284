/*
 * Defines drop-initial-value, whose only keyword is initial, which is also its default. parseTerm
 * lets the base parser read the token and then narrows what it accepts. Terms of unit type 1 must
 * be string nodes of type 21 or 1, while terms of any other unit type pass through.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class DropInitialValueProperty extends InitialValueParser {
    /**
     * Shared single-entry keyword table returned by getLookup.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<>();

    static {
        KEYWORDS.add("initial", CssValues.INITIAL);
    }

    @Override
    public String getName() {
        return "drop-initial-value";

    }

    @Override
    public int getKind() {
        return 99;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.INITIAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

    @Override
    public CssValue parseTerm(CssToken token, StyleResolver resolver) {
        CssValue valueTerm = super.parseTerm(token, resolver);
        // Only unit type 1 is checked further; terms of other unit types are returned as parsed.
        if (valueTerm.getUnitType() == 1) {
            if (((StringNode) valueTerm).getType() == 21) {
                return valueTerm;
            } else if (((StringNode) valueTerm).getType() == 1) {
                return valueTerm;
            } else {
                // A unit type 1 term of any other node type is rejected. wrapToken builds the
                // exception from the token, and it is thrown here.
                throw this.wrapToken(token);
            }
        } else {
            return valueTerm;
        }
    }
}
