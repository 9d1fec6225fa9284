/*
 * Parses a point list from the PathDataParser's array-value token chain into a GenericList of
 * SVGPoint. Each token of type 24, 15 or 17 is parsed and handed to a PointListBuilder as one
 * number, in token order, and the builder decides how the numbers are grouped into points. An
 * absent chain returns the builder's points with nothing added. The first token of any other type
 * stops the scan and returns what has been built, without an error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.PointListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class PointListParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<GenericList<SVGPoint>> getParser(final IBrowsingContext context)
    {
        return new PointListBuilder(context);
    }

    public GenericList<SVGPoint> parsePointList(final IBrowsingContext context, final PathDataParser parser) {
        final NodeRef tokens = parser.getArrayValue();
        final PointListBuilder builder = (PointListBuilder)this.getParser(context);
        if (tokens == null) {
            return builder.getPoints();
        }
        final Cursor cursor = Cursor.create(tokens);
        // The current token is read before moveNext, so the first token of the chain is always
        // handled.
        do {
            switch (cursor.current().getType()) {
                case 24: {
                    builder.add((float)NumberParser.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 15: {
                    // Type 15 text loses its first character before NumberParser reads it.
                    builder.add(NumberParser.parse(StringHelper.substring(cursor.current().getText(), 1), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                case 17: {
                    builder.add(FloatUtil.parse(cursor.current().getText(), DomConstants.MULTIPLE_VALUES));
                    break;
                }
                default: {
                    // Worked example: tokens typed 24, 24, 39 pass two numbers to the builder and
                    // return at the 39.
                    return builder.getPoints();
                }
            }
        } while (cursor.moveNext());
        return builder.getPoints();
    }

    @Override
    public TypeKey getTypeKey() {
        // The key names SVGPoint, the type of each element, not the list type returned by
        // parsePointList.
        return TypeKey.ofNullable(SVGPoint.class);
    }

    @Override
    public Object parse(final IBrowsingContext context, final PathDataParser parser) {
        return this.parsePointList(context, parser);
    }
}
