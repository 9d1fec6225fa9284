/*
 * Parses an SVG transform list into a GenericList of SVGTransform. parseTransformList walks the
 * stream value. After each transform-function token, applyTransformCommands pushes that function's
 * numeric arguments into the shared TransformBuilder up to the closing token, and the matching add
 * call then turns them into one transform. Arguments must be collected before the add call,
 * because the add methods take no parameters and so the numbers must already be in the builder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.TransformBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.SyntaxErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class TransformListParser extends AbstractAttributeParser
{
	@Override
	public ValueBuilder<GenericList<SVGTransform>> getParser(IBrowsingContext context)
	{
		return new TransformBuilder(context);
	}

	// reads the arguments of one transform function up to its closing token
	private void applyTransformCommands(Cursor cursor, TransformBuilder builder)
	{
		// Starts on the token after the function token. Kind 15 is parsed as a long from index 1
		// onward; kinds 17 and 24 are parsed as float and long with DomConstants.NUMBER_FORMAT.
		do
		{
			switch (cursor.current().getKind())
			{
				case 15:
					builder.addValue(LongUtil.parse(StringHelper.substring(cursor.current().getText(),1), DomConstants.NUMBER_FORMAT));
					break;
				case 17:
					float value = FloatUtil.parse(cursor.current().getText(), DomConstants.NUMBER_FORMAT);
					builder.addValue(value);
					break;
				case 24:
					float integerValue = (float)LongUtil.parse(cursor.current().getText(), DomConstants.NUMBER_FORMAT);
					builder.addValue(integerValue);
					break;
				case 47:
					// Kind 47 ends the arguments and returns with the cursor still on it, so the
					// caller's loop-end moveNext steps past it.
					return;
				default:
					// Any other kind among the arguments is a syntax error.
					throw SyntaxErrors.createSyntaxError();
			}
		}
		while (cursor.moveNext());
	}

public GenericList<SVGTransform> parseTransformList(IBrowsingContext context, PathDataParser parser)
{
	NodeRef source = parser.getStreamValue();
	TransformBuilder builder = (TransformBuilder) this.getParser(context);
    if (source == null)
	{
		// A missing stream value with no follow-number tokens gives an empty transform list; with
		// such tokens it is a syntax error.
		if(parser.getFollowNumberAlt().getCount() == 0)
		{
		    return builder.getTransforms();
		}
		else
		{
			throw SyntaxErrors.createSyntaxError();
		}
	}

	Cursor c = Cursor.create(source);

	do
	{
		switch (c.current().getKind())
        {
        case 30:
            // Each function case first moves off the function token so that argument reading
            // begins at the next token. For a kind 30 token, for example, the arguments are
            // gathered and then addRotate is called.
            c.moveNext();
            applyTransformCommands(c, builder);
            builder.addRotate();
            break;
        case 46:
            c.moveNext();
            applyTransformCommands(c,  builder);
            builder.addMatrix();
            break;
        case 50:
            c.moveNext();
            applyTransformCommands(c,  builder);
            builder.addScale();
            break;
        case 52:
            c.moveNext();
            applyTransformCommands(c,  builder);
            builder.addSkewX();
            break;
        case 53:
            c.moveNext();
            applyTransformCommands(c,  builder);
            builder.addSkewY();
            break;
        case 58:
            c.moveNext();
            applyTransformCommands(c,  builder);
            builder.addTranslate();
            break;
        case 62:
            // Kind 62 tokens between functions are skipped.
            break;
        default:
            // Any other top-level token is a syntax error, so no partial list is returned.
            throw SyntaxErrors.createSyntaxError();
        }
	}
	while (c.moveNext());
    return builder.getTransforms();
}

@Override
public TypeKey getValueType()
{
    return TypeKey.ofNullable(SVGTransform.class);
}

@Override
public Object parse(IBrowsingContext context, PathDataParser parser)
{
    return parseTransformList(context, parser);
}
}
