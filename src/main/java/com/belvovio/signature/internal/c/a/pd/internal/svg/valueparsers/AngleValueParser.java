/*
 * Parses an angle attribute value from the PathDataParser's number-value token chain into an
 * SVGAngle. parseAngle walks the chain with a Cursor, passing number tokens to an AngleBuilder as
 * the value and three other token types to it as unit codes. It then requires the last token to
 * sit at the final index of the parser's follow list. An absent chain, an unknown token type or a
 * misplaced last token raises a DOM syntax error. parse delegates to parseAngle, and getParser
 * returns a new builder on each call, so parses share no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.AngleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class AngleValueParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<SVGAngle> getParser(final IBrowsingContext context)
    {
        return new AngleBuilder(context);
    }

    public SVGAngle parseAngle(final IBrowsingContext context, final PathDataParser parser) {
        final NodeRef tokens = parser.getNumberValue();
        if (tokens == null) {
            throw DomExceptions.createSyntaxError();
        }
        final AngleBuilder builder = (AngleBuilder)this.getParser(context);
        final Cursor cursor = Cursor.create(tokens);
        // The loop reads current() before the first moveNext, so the token the cursor starts on is
        // handled; a loop that called moveNext first would skip it.
        do {
            switch (cursor.current().getType()) {
                case 18: {
                    // Unit codes are passed through as plain integers: type 18 gives 4, type 9
                    // gives 2 and type 45 gives 3.
                    builder.setUnit(4);
                    break;
                }
                case 17: {
                    builder.setAngleValue(FloatUtil.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 15: {
                    // Type 15 text loses its first character before parsing, so only the rest of
                    // the text is read as the number.
                    builder.setAngleValue(NumberParser.parse(StringHelper.substring(cursor.current().getText(), 1), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 24: {
                    builder.setAngleValue((float)NumberParser.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 9: {
                    builder.setUnit(2);
                    break;
                }
                case 45: {
                    builder.setUnit(3);
                    break;
                }
                default: {
                    throw DomExceptions.createSyntaxError();
                }
            }
        } while (cursor.moveNext());
        // the last token must end the input
        if (cursor.current().getPosition() != parser.getFollowNumberAlt().size() - 1) {
            throw DomExceptions.createSyntaxError();
        }
        return builder.getAngle();
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseAngle(context, parser);
    }
}
