/*
 * Parses a list of numbers from the PathDataParser's array-value token chain into a GenericList of
 * SVGNumber. Each token of type 17, 15 or 24 is parsed and appended to a NumberListBuilder in
 * token order. The parse is lenient: an absent chain yields the builder's list with nothing added,
 * and the first unrecognised token ends the scan early instead of raising an error. getTypeKey
 * reports SVGNumber, the element type, as this parser's key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.NumberListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class NumberListParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<GenericList<SVGNumber>> getParser(final IBrowsingContext context)
    {
        return new NumberListBuilder(context);
    }

    public GenericList<SVGNumber> parseNumberList(final IBrowsingContext context, final PathDataParser parser) {
        final NodeRef tokens = parser.getArrayValue();
        final NumberListBuilder builder = (NumberListBuilder)this.getParser(context);
        // The builder is created before the null check so that the no-token case can still return
        // its list.
        if (tokens == null) {
            return builder.getValues();
        }
        final Cursor cursor = Cursor.create(tokens);
        do {
            switch (cursor.current().getType()) {
                case 17: {
                    builder.add(FloatUtil.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 15: {
                    // Type 15 text loses its first character before parsing, as in the other
                    // parsers here.
                    builder.add(NumberParser.parse(StringHelper.substring(cursor.current().getText(), 1), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 24: {
                    builder.add((float)NumberParser.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                default: {
                    // Worked example: tokens typed 24, 17, 39, 24 add two numbers and return at
                    // the 39, so the last 24 is never read.
                    return builder.getValues();
                }
            }
        } while (cursor.moveNext());
        return builder.getValues();
    }

    @Override
    public TypeKey getTypeKey() {
        // The key names SVGNumber, the type of each element, not the GenericList that
        // parseNumberList returns.
        return TypeKey.ofNullable(SVGNumber.class);
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parseNumberList(context, parser);
    }
}
