/*
 * Parses a rectangle value from a sequence of numeric tokens. parseRect takes the parser's array
 * of values and feeds every token as a number to a RectBuilder. It returns builder.getRect only
 * when the cursor has stopped on the last follow-number position; a non-numeric token or a count
 * mismatch is a syntax error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.RectBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.SyntaxErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;

public class SVGRectParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<SVGRect> getParser(IBrowsingContext context)
    {
        return new RectBuilder(context);
    }

    public SVGRect parseRect(IBrowsingContext context, PathDataParser parser)
    {
        NodeRef array = parser.getArrayOfValues();
        if (array == null)
        {
            // A missing array is always an error here, unlike the list parsers, which return an
            // empty result.
            throw SyntaxErrors.createSyntaxError();
        }

        RectBuilder builder = (RectBuilder) this.getParser(context);
        Cursor cursor = Cursor.create(array);

        do
        {
            switch (cursor.current().getKind())
            {
                // The text from index 1 onward is parsed as a long, skipping the first character,
                // while kinds 17 and 24 go through float and long parsing with
                // DomConstants.NUMBER_FORMAT; all three reach addValue as numbers.
                case 15:
                    builder.addValue(LongUtil.parse(StringHelper.substring(cursor.current().getText(), 1), DomConstants.NUMBER_FORMAT));
                    break;
                case 17:
                    float parsedFloat = FloatUtil.parse(cursor.current().getText(), DomConstants.NUMBER_FORMAT);
                    builder.addValue(parsedFloat);
                    break;
                case 24:
                    float parsedInteger = (float) LongUtil.parse(cursor.current().getText(), DomConstants.NUMBER_FORMAT);
                    builder.addValue(parsedInteger);
                    break;
                default:
                    // Any other token kind is rejected, so the value may hold numeric tokens only.
                    throw SyntaxErrors.createSyntaxError();
            }
        } while (cursor.moveNext());
        // all tokens of the value must have been consumed
        if (cursor.current().getIndex() != (parser.getFollowNumberAlt().getCount() - 1))
        {
            // The final cursor index must equal the follow-number count minus one; for example,
            // with four entries the cursor must stop at index 3, otherwise the value is refused.
            throw SyntaxErrors.createSyntaxError();
        }

        // How the added values map onto the rectangle is left to RectBuilder.getRect.
        return builder.getRect();
    }

    @Override
    public Object parse(IBrowsingContext context, PathDataParser parser)
    {
        return parseRect(context, parser);
    }
}
