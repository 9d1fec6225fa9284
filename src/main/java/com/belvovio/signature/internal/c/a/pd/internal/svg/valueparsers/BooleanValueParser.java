/*
 * Parses a boolean attribute value from the PathDataParser's null-value token chain. A type 16
 * token sets the BooleanBuilder to false, a type 59 token sets it to true, and any other type is a
 * DOM syntax error. As in the angle parser, the last token must sit at the final index of the
 * parser's follow list. parse delegates to parseBoolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.builders.BooleanBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class BooleanValueParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<Boolean> getParser(final IBrowsingContext context)
    {
        return new BooleanBuilder(context);
    }

    public Boolean parseBoolean(final IBrowsingContext context, final PathDataParser parser) {
        final NodeRef tokens = parser.getNullValue();
        if (tokens == null) {
            throw DomExceptions.createSyntaxError();
        }
        final BooleanBuilder builder = (BooleanBuilder)this.getParser(context);
        final Cursor cursor = Cursor.create(tokens);
        // When several tokens are present, each one goes to setValue in order, so the builder sees
        // the last token's value last.
        do {
            switch (cursor.current().getType()) {
                case 16: {
                    builder.setValue(false);
                    break;
                }
                case 59: {
                    builder.setValue(true);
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
        return builder.getValue();
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseBoolean(context, parser);
    }
}
