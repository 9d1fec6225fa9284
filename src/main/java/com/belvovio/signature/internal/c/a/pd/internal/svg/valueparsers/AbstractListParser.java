/*
 * Turns the token stream of an attribute value into a list value. Tokens are read one by one from
 * the parser's reference value and handed to a NumericBuilder obtained from the subclass's
 * getParser, and the builder's result is returned. Subclasses supply getParser, which must return
 * a NumericBuilder for the cast to succeed, and finishList, which produces the result when a token
 * kind not handled here stops the walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.svg.builder.NumericBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.SyntaxErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;

public abstract class AbstractListParser<T> extends AbstractAttributeParser<T>
{
	@Override
	public T parse(IBrowsingContext context, PathDataParser parser)
	{
		NodeRef source = parser.getReferenceValue();
		NumericBuilder builder = (NumericBuilder) this.getParser(context);

		// A missing reference value with an empty follow-number list yields the builder's empty
		// result; follow-number tokens without a reference value are a syntax error.
		if (source == null)
		{
			if(parser.getFollowNumberAlt().getCount() == 0)
			  return (T) builder.build();
			else
			{
				throw SyntaxErrors.createSyntaxError();
			}
		}
		Cursor c = Cursor.create(source);

		// A do-while is used because the loop reads current() before any moveNext, and it ends
		// when moveNext reports no further token.
		do
		{
			switch (c.current().getKind())
			{
				// The token text from index 1 onward is parsed as a long, so its first character
				// is skipped.
				case 15:
					builder.setValue(LongUtil.parse(StringHelper.substring(c.current().getText() , 1), DomConstants.NUMBER_FORMAT));
					break;
				case 17:
					builder.setValue(FloatUtil.parse(c.current().getText(), DomConstants.NUMBER_FORMAT));
					break;
				case 24:
					builder.setValue((float)LongUtil.parse(c.current().getText(), DomConstants.NUMBER_FORMAT));
					break;
				// Each of these kinds passes a fixed integer code to setValue; for example, kind
				// 14 gives 4 and kind 38 gives 10.
				case 14:
					builder.setValue(4);
					break;
				case 13:
					builder.setValue(3);
					break;
				case 39:
					builder.setValue(2);
					break;
				case 42:
					builder.setValue(5);
					break;
				case 5:
					builder.setValue(6);
					break;
				case 33:
					builder.setValue(7);
					break;
				case 23:
					builder.setValue(8);
					break;
				case 41:
					builder.setValue(9);
					break;
				case 38:
					builder.setValue(10);
					break;
				default:
					// The first unlisted kind ends the walk early, and the subclass builds the
					// result from what was collected so far.
					return this.finishList(builder);
			}
		}
		while (c.moveNext());
		return (T) builder.build();
	}
	protected abstract T finishList(NumericBuilder<T> builder);
}
