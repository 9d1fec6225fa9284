/*
 * Copies the rest of an HTML open tag line into the current element's text. It scans tokens with a
 * three-state machine: plain attribute text, an unquoted value, and a quoted value. Before
 * reading, the current handler is replaced by a SpanHandler for the same element. The line's text
 * is written through a pooled text builder, and the element's kind is set to break when the line
 * ends on a type-2 token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.SpanHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class AttributeHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.htmlOpenTagStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// The handler is replaced, not pushed, so the handler stack depth stays the same.
		builder.getContext().replaceHandler(new SpanHandler(builder.getContext().getElement()));

		// The builder is borrowed from a shared pool, and the finally block returns it even if
		// reading throws.
		ObjectPool.Lease lease = ObjectPool.getStringBuilderPool().borrow();
		try {
			TextBuilder result = (TextBuilder)lease.get();

			TokenStream stream = builder.getSource();

			int state = AttributeStates.BEFORE_ATTRIBUTE;
			// Holds the opening quote of the current value. It is read only in the quoted state,
			// which is entered only after this is set.
			char quote = '\'';

			// Stops at the end token without consuming it, so its type can still be checked after
			// the loop.
			while (!TokenUtil.isEnd(stream.current())) {
				HashToken next = stream.next();

				switch (state) {
				case AttributeStates.BEFORE_ATTRIBUTE:
					result.append(next.getText());

					if (TokenUtil.startsWithChar(next, '=')) {
						// Looks at the token after '=' without consuming it. A quote token is
						// consumed and copied here; any other token is left for the unquoted state
						// to copy on the next turn.
						quote = stream.current().getText().charAt(0);

						switch (quote) {
						case '"':
							result.append(stream.next().getText());
							state = AttributeStates.ATTRIBUTE_VALUE_QUOTED;
							break;

						case '\'':
							result.append(stream.next().getText());
							state = AttributeStates.ATTRIBUTE_VALUE_QUOTED;
							break;

						default:
							state = AttributeStates.ATTRIBUTE_VALUE_UNQUOTED;
							break;
						}
					}
					break;

				case AttributeStates.ATTRIBUTE_VALUE_UNQUOTED:
					switch (next.getType()) {
					// Whitespace ends an unquoted value. In a=1 b=2 the space after 1 switches
					// back to the attribute state, and the space is still copied below.
					case 1: //whitespace
						state = AttributeStates.BEFORE_ATTRIBUTE;
						break;

					case 3: //string
						// A backslash is written before the text of a quoted string token.
						if (((Token.StringToken)next).isQuoted())
							result.append('\\');
						break;
					}
					result.append(next.getText());
					break;

				case AttributeStates.ATTRIBUTE_VALUE_QUOTED:
					switch (next.getType()) {
					case 3: //string
						if (((Token.StringToken)next).isQuoted())
							result.append('\\');
						break;

					case 4: //symbol
						// Only a symbol equal to the opening quote closes the value, so a single
						// quote inside a double-quoted value stays part of it.
						if (next.getText().charAt(0) == quote)
							state = AttributeStates.BEFORE_ATTRIBUTE;
						break;
					}
					result.append(next.getText());
					break;
				}
			}

			builder.getContext().setText(result.toString());

			// The end token is still current here, because the loop never consumes it.
			if (stream.current().getType() == 2)
				builder.getContext().setKind(MarkdownElement.BREAK);
		} finally {
			if (lease != null)
				lease.dispose();
		}
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}

	/**
	 * Integer states of the scanner, registered with EnumBase under names.
	 */
	private static final class AttributeStates extends EnumBase {
		public static final int BEFORE_ATTRIBUTE = 0;
		public static final int ATTRIBUTE_VALUE_UNQUOTED = 1;
		public static final int ATTRIBUTE_VALUE_QUOTED = 2;

		static {
			register(new EnumDefinition(AttributeStates.class, Integer.class) {
				{
					addValue("BeforeAttribute", BEFORE_ATTRIBUTE);
					addValue("AttributeValueUnquoted", ATTRIBUTE_VALUE_UNQUOTED);
					addValue("AttributeValueQuoted", ATTRIBUTE_VALUE_QUOTED);
				}
			});
		}
	}
}
