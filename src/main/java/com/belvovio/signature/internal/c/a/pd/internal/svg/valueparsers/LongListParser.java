/*
 * Parses a list of integers into a GenericList2 of Long through a LongListBuilder. parse delegates
 * to parseLongList, which rejects an empty array value, handles a single-token value directly and
 * otherwise walks the children one by one. Tokens of kind 17 and kind 24 are converted along
 * different paths, so each kind has its own branch both in the single-token case and in the loop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.LongListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.SyntaxErrors;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SourceLocation;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class LongListParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<GenericList2<Long>> getParser(IBrowsingContext context)
    {
        return new LongListBuilder(context);
    }

    public GenericList2<Long> parseLongList(IBrowsingContext context, PathDataParser parser)
    {
        NodeRef value = parser.getArrayValue();
        // Kind 0 with null content counts as no value and is a syntax error rather than an empty
        // list.
        if (value.getKind() == 0 && value.getContent() == null)
        {
            throw SyntaxErrors.createSyntaxError();
        }

        LongListBuilder builder = (LongListBuilder) this.getParser(context);
        // A single kind 17 token is read as a float with the invariant culture, boxed, and
        // converted by ValueConverter.toLong, whose conversion rule decides the stored long.
        if (value.getKind() == 17)
        {
            builder.add(ValueConverter.toLong(Float.valueOf(FloatUtil.parse(value.getSingleToken().getRawText(), CultureInfo2.getInvariant()))));
            return builder.getValues();
        }
        // A single kind 24 token is parsed straight to a long from its raw text without passing
        // through float.
        if (value.getKind() == 24)
        {
            builder.add(LongUtil.parse(value.getSingleToken().getRawText(), CultureInfo2.getInvariant()));
            return builder.getValues();
        }

        int length = value.getCount();
        for (int i = 0; i < length; ++i)
        {
            SourceLocation item = value.get(i);
            // Children follow the same per-kind conversions as the single-token cases but read
            // getText instead of getRawText. Kinds 6 and 62 add nothing, and any other kind throws
            // a syntax error, discarding the partial list.
            switch (item.getKind())
            {
                case 17:
                    builder.add(ValueConverter.toLong(Float.valueOf(FloatUtil.parse(item.getText(), CultureInfo2.getInvariant()))));
                    break;
                case 24:
                    builder.add(LongUtil.parse(item.getText(), CultureInfo2.getInvariant()));
                    break;
                case 6:
                case 62:
                    break;
                default:
                    throw SyntaxErrors.createSyntaxError();
            }
        }
        return builder.getValues();
    }

    @Override
    public TypeKey getValueType()
    {
        // The reported type is nullable Long, the element type.
        return TypeKey.ofNullable(Long.class);
    }

    @Override
    public Object parse(IBrowsingContext context, PathDataParser parser)
    {
        return parseLongList(context, parser);
    }
}
