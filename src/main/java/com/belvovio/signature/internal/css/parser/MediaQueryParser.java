/*
 * Turns media query token trees into query expressions and values. parseMediaQuery checks the root
 * token type and hands the tree to parseMediaQueries. That method walks the children from left to
 * right and joins each media type and feature onto the result with `and`. Features go through
 * parseMediaFeature, which picks their shape from the child count. Feature values go through
 * parseTermValue, which builds a TermValue from the token type and then maps the term type to an
 * Element2. No state is kept between calls.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.css.lexer.TokenNode;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaQuery;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaType;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.QueryExpression;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.css.value.CssResolution;
import com.belvovio.signature.internal.css.primitives.TermElement;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

/**
 * Media query parser implementation.
 */
class MediaQueryParser {

    /**
     * Creates media query from token node.
     * 
     * @param mediaQueryToken
     *            the media query token.
     * @return the media query.
     */
    public MediaQuery parseMediaQuery(TokenNode mediaQueryToken) {
        // Root types 68 and 40 are parsed the same way; any other type throws with the type number
        // in the message.
        if (mediaQueryToken.getType() == 68)
            return parseMediaQueries(mediaQueryToken);
        else if (mediaQueryToken.getType() == 40)
            return parseMediaQueries(mediaQueryToken);
        else
            throw new CssParseException(StringUtils.format("Token type '{0}' is not valid.",
                    new Object[] { mediaQueryToken.getType() }));
    }

    /**
     * Converts media query token to query expression.
     * 
     * @param mediaQueryToken
     *            the media query token.
     * @return the query expression.
     */
    public QueryExpression parseMediaQueries(TokenNode mediaQueryToken) {
        // Stays null until the first media type or feature; each later one is joined with `and`.
        // For example, children [type 45 "screen", type 6, feature] yield
        // MediaType("screen").and(feature).
        QueryExpression expressionStack = null;
        for (int i = 0; i < mediaQueryToken.getChildCount(); i++) {
            TokenNode child = mediaQueryToken.getChild(i);

            // Children of types other than 45, 6 and 40 are skipped, and if none of them match,
            // the method returns null.
            if (child.getType() == 45)
                if (expressionStack == null)
                    expressionStack = new MediaType(child.getText());
                else
                    expressionStack = expressionStack.and(new MediaType(child.getText()));
            else if (child.getType() == 6) {
                // A type 6 child is not a feature itself. The loop consumes the child after it as
                // the feature, so that child is not visited again.
                TokenNode next = mediaQueryToken.getChild(++i);
                if (expressionStack == null) {

                    // A null feature is rejected here, with the feature's full text in the
                    // message.
                    expressionStack = parseMediaFeature(next);
                    if (expressionStack == null)
                        throw new CssParseException(StringUtils.format("Media query '{0}' is not valid.",
                                new Object[] { next.getFullText() }));
                } else {
                    QueryExpression feature = parseMediaFeature(next);
                    if (feature == null)
                        throw new CssParseException(StringUtils.format("Media query '{0}' is not valid.",
                                new Object[] { next.getFullText() }));
                    expressionStack = expressionStack.and(feature);
                }
            } else if (child.getType() == 40) {
                // A type 40 child is the feature itself, and its result is joined without a null
                // check.
                if (expressionStack == null)
                    expressionStack = parseMediaFeature(child);
                else
                    expressionStack = expressionStack.and(parseMediaFeature(child));
            }
        }
        return expressionStack;
    }

    /**
     * Converts media feature token to query expression.
     * 
     * @param mediaFeatureToken
     *            the media feature token.
     * @return the query expression.
     */
    QueryExpression parseMediaFeature(TokenNode mediaFeatureToken) {
        // The first child is always the feature name; a single child gives a feature with a name
        // only.
        if (mediaFeatureToken.getChildCount() == 1)
            return MediaFeature.createFeature(mediaFeatureToken.getChild(0).getText());
        else if (mediaFeatureToken.getChildCount() == 2) {
            Element2 value = parseTermValue(mediaFeatureToken.getChild(1));
            return MediaFeature.createFeatureWithValue(mediaFeatureToken.getChild(0).getText(), value);
        } else if (mediaFeatureToken.getChildCount() == 4) {
            ElementList2 twoValue = new ElementList2();
            twoValue.add(parseTermValue(mediaFeatureToken.getChild(1)));
            twoValue.add(parseTermValue(mediaFeatureToken.getChild(2)));
            twoValue.add(parseTermValue(mediaFeatureToken.getChild(3)));
            return MediaFeature.createFeatureWithValue(mediaFeatureToken.getChild(0).getText(), twoValue);
        } else
            throw new CssParseException(
                    StringUtils.format("Token '{0}' is not valid.",
                            new Object[] { mediaFeatureToken.getChild(2).getText() }));
    }

    /**
     * Converts the single media query token to valid term value.
     * 
     * @param token
     *            the media query token.
     * @return the value of the element.
     */
    Element2 parseTermValue(TokenNode token) {
        TermValue term = null;
        // Token types other than 45, 105, 31, 79 and 103 leave the term null, and the method then
        // returns null.
        switch (token.getType()) {
        case 45:
            term = CssValue.ofIdent(null, token.getText());
            break;
        case 105:
            term = CssValue.ofIdentOrString(null, token.getText());
            break;
        case 31:
        case 79:
            term = CssValue.parseNumber(null, token);
            break;
        case 103:
            term = CssValue.ofKeyword(null, (short) 4, token.getText());
        }
        Element2 value = null;
        if (term != null) {
            // Term type 4 is wrapped as it is. Type 13 reads the int value, and the other numeric
            // types read the float value, each paired with a fixed unit code; for example, type 15
            // gives CssNumeric(floatValue, 3). Types 35 and 36 build keywords from getUnit, types
            // 44 to 46 build resolutions, and any other type returns null.
            switch (term.getType()) {
            case 4: {
                value = new TermElement(term);
                break;
            }
            case 13: {
                value = new CssNumeric(term.getIntValue(), (short) 1);
                break;
            }
            case 14: {
                value = new CssNumeric(term.getFloatValue(), (short) 1);
                break;
            }
            case 15: {
                value = new CssNumeric(term.getFloatValue(), (short) 3);
                break;
            }
            case 16: {
                value = new CssNumeric(term.getFloatValue(), (short) 4);
                break;
            }
            case 17: {
                value = new CssNumeric(term.getFloatValue(), (short) 5);
                break;
            }
            case 18: {
                value = new CssNumeric(term.getFloatValue(), (short) 8);
                break;
            }
            case 19: {
                value = new CssNumeric(term.getFloatValue(), (short) 6);
                break;
            }
            case 20: {
                value = new CssNumeric(term.getFloatValue(), (short) 7);
                break;
            }
            case 21: {
                value = new CssNumeric(term.getFloatValue(), (short) 9);
                break;
            }
            case 22: {
                value = new CssNumeric(term.getFloatValue(), (short) 10);
                break;
            }
            case 23: {
                value = new CssNumeric(term.getFloatValue(), (short) 2);
                break;
            }
            case 28: {
                value = new CssNumeric(term.getFloatValue(), (short) 11);
                break;
            }
            case 29: {
                value = new CssNumeric(term.getFloatValue(), (short) 13);
                break;
            }
            case 30: {
                value = new CssNumeric(term.getFloatValue(), (short) 12);
                break;
            }
            case 35: {
                value = CssKeyword.ofString(term.getUnit());
                break;
            }
            case 36: {
                value = CssKeyword.ofKeyword(term.getUnit());
                break;
            }
            case 44: {
                value = new CssResolution(term.getFloatValue(), (short) 28);
                break;
            }
            case 45: {
                value = new CssResolution(term.getFloatValue(), (short) 29);
                break;
            }
            case 46: {
                value = new CssResolution(term.getFloatValue(), (short) 30);
                break;
            }
            }
        }
        return value;
    }
}
