/*
 * Parses a single float attribute value, optionally a percentage, from text or from a
 * PathDataParser. The String overloads turn the text into a parser with the inherited fromString
 * and then use the parser overloads. Overloads without a mode pass 1, the SINGLE_VALUE mode. The
 * core overload scans the operator-value token chain with a Cursor, sets the number on a
 * SingleFloatBuilder and marks it as a percentage on a type 39 token unless the mode is 1. Both
 * parse overrides use the default mode, so a percent token is rejected through them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.SingleFloatBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class FloatValueParser extends AbstractAttributeParser
{
    // Parsing modes: in SINGLE_VALUE mode a percent token is rejected
    public static final int SINGLE_VALUE = 1;
    /**
     * Only mode 1 is tested below, so any other mode, 2 included, lets a percent token through.
     */
    public static final int MULTIPLE_VALUES = 2;

    @Override
    public ValueBuilder<Float> getParser(final IBrowsingContext context)
    {
        return new SingleFloatBuilder(context);
    }

    public Float parseFloat(final IBrowsingContext context, final String source) {
        return parseFloat(context, source, 1);
    }

    public Float parseFloat(final IBrowsingContext context, final String source, final int mode) {
        return parseFloat(context, fromString(source), mode);
    }

    public Float parseFloat(final IBrowsingContext context, final PathDataParser parser) {
        return parseFloat(context, parser, 1);
    }

    /**
     * Throws a DOM syntax error when the token chain is absent or holds a token type other than
     * 15, 17, 24 or 39.
     */
    public Float parseFloat(final IBrowsingContext context, final PathDataParser parser, final int mode) {
        final NodeRef tokens = parser.getOperatorValue();
        if (tokens == null) {
            throw DomExceptions.createSyntaxError();
        }
        final SingleFloatBuilder builder = (SingleFloatBuilder)this.getParser(context);
        final Cursor cursor = Cursor.create(tokens);
        do {
            switch (cursor.current().getType()) {
                case 15: {
                    // Type 15 text loses its first character before NumberParser reads it.
                    builder.setValue(NumberParser.parse(StringHelper.substring(cursor.current().getText(), 1), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 17: {
                    builder.setValue(FloatUtil.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 24: {
                    builder.setValue((float)NumberParser.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 39: {
                    // Mode is compared with the literal 1, the value of SINGLE_VALUE: in mode 1
                    // the call throws before the builder is touched, and in mode 2 it reaches
                    // toPercent.
                    if (mode == 1) {
                        throw DomExceptions.createSyntaxError();
                    }
                    builder.toPercent();
                    break;
                }
                default: {
                    throw DomExceptions.createSyntaxError();
                }
            }
        } while (cursor.moveNext());
        // Unlike the angle and boolean parsers, this method does not compare the last token's
        // position with the follow list.
        return builder.getValue();
    }

    @Override
    public Object parse(final IBrowsingContext context, final String source) {
        return this.parseFloat(context, source);
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseFloat(context, parser);
    }
}
