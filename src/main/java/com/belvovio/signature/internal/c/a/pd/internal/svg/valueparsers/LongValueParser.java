/*
 * Parses an integer attribute value from the single token held by the PathDataParser's
 * string-value node. Only a type 24 token is accepted. Its text is parsed with the invariant
 * culture, stored in a LongBuilder and read back, and every other case raises a DOM syntax error.
 * parse delegates to parseLong.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.builders.LongBuilder;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberParser;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class LongValueParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<Long> getParser(final IBrowsingContext context)
    {
        return new LongBuilder(context);
    }

    public Long parseLong(final IBrowsingContext context, final PathDataParser parser) {
        // Only this node's own token is examined; no Cursor walks further tokens, so the value
        // comes from that one token alone.
        final NodeRef tokens = parser.getStringValue();
        if (tokens.getToken() == null) {
            throw DomExceptions.createSyntaxError();
        }
        final LongBuilder builder = (LongBuilder)this.getParser(context);
        // A null token has already thrown above, so getType here always has a token to read.
        switch (tokens.getToken().getType()) {
            case 24: {
                builder.setValue(NumberParser.parse(tokens.getToken().getText(), CultureInfo2.getInvariantCulture()));
                return builder.getValue();
            }
            default: {
                throw DomExceptions.createSyntaxError();
            }
        }
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseLong(context, parser);
    }
}
