/*
 * Parses a list of numbers into a GenericList2 of Float through a FloatListBuilder. parse
 * delegates to parseFloatList, which reads the parser's array value and accepts either a single
 * numeric token or a sequence of children. Numeric children are parsed with the invariant culture,
 * and kinds 6 and 62 are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.SyntaxErrors;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SourceLocation;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class FloatListParser extends AbstractAttributeParser
{
	@Override
	public ValueBuilder<GenericList2<Float>> getParser(IBrowsingContext context)
    {
	    return new FloatListBuilder(context);
    }

	public GenericList2<Float> parseFloatList(IBrowsingContext context, PathDataParser parser)
    {
	    NodeRef value = parser.getArrayValue();
	    // A node of kind 0 with no content counts as no value and is rejected, not returned as an
	    // empty list.
	    if (value.getKind() == 0 && value.getContent() == null)
            throw SyntaxErrors.createSyntaxError();

	    FloatListBuilder builder = (FloatListBuilder) this.getParser(context);
	    // A value that is itself one token of kind 17 or 24 yields a one-element list from its raw
	    // text, without walking any children.
	    if (value.getKind() == 17 || value.getKind() == 24)
        {
	        builder.add(FloatUtil.parse(value.getSingleToken().getRawText(), CultureInfo2.getInvariant()));
            return builder.getValues();
        }

	    int length = value.getCount();
	    for (int i = 0; i < length; ++i)
        {
	        SourceLocation item = value.get(i);
	        switch (item.getKind())
            {
                case 17:
                case 24:
                    builder.add(FloatUtil.parse(item.getText(), CultureInfo2
                            .getInvariant()));
                    break;
                // Kinds 6 and 62 add nothing. Any other kind aborts with a syntax error, so a
                // partial list is never returned.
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
        // The reported type is nullable Float, the element type rather than the list type.
        return TypeKey.ofNullable(Float.class);
    }

    @Override
	public Object parse(IBrowsingContext context, PathDataParser parser)
    {
        return parseFloatList(context, parser);
    }
}
