/*
 * Parses one number attribute value into an SVGNumber from the single token of the
 * PathDataParser's boolean-value node. Token types 17 and 24 are both read with FloatUtil under
 * the invariant culture and wrapped directly without a builder. A missing token or any other token
 * type raises a DOM syntax error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class NumberValueParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<SVGNumber> getParser(final IBrowsingContext context)
    {
        return null;
    }

    public SVGNumber parseNumber(final IBrowsingContext context, final PathDataParser parser) {
        final NodeRef tokens = parser.getBooleanValue();
        if (tokens.getToken() == null) {
            throw DomExceptions.createSyntaxError();
        }
        switch (tokens.getToken().getType()) {
            // Type 24 goes through FloatUtil here, where the list parsers send it through
            // NumberParser, so both accepted types follow the same float path.
            case 17:
            case 24: {
                return new SVGNumber(FloatUtil.parse(tokens.getToken().getText(), CultureInfo2.getInvariantCulture()));
            }
            default: {
                throw DomExceptions.createSyntaxError();
            }
        }
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseNumber(context, parser);
    }
}
