/*
 * Turns the rest of a line into HTML-escaped text for the current element. Leading whitespace
 * beyond the current handler's start offset becomes spaces. Every other token is appended, with a
 * backslash before quoted strings. The assembled text is escaped once, and the element is marked
 * as a break when the line ends on a type-2 token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.OffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TextUtil;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class EscapedTextHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.anyLineStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// The pooled builder is returned in the finally block on every path.
		ObjectPool.Lease lease = ObjectPool.getStringBuilderPool().borrow();
		try {
			TextBuilder result = (TextBuilder)lease.get();

			TokenStream stream = builder.getSource();

			// Leading whitespace is reduced by the handler's start: 6 spaces with start 4 write 2
			// spaces, and 3 spaces with start 4 write none. The current handler must be an
			// OffsetHandler, or the cast throws.
			if (stream.current().getType() == 1) {
				HashToken whiteSpace = stream.next();
				OffsetHandler lineStart = (OffsetHandler)builder.getContext().getHandler();
				if (whiteSpace.getText().length() > lineStart.getStart())
					result.appendRepeated(' ', whiteSpace.getText().length() - lineStart.getStart());
			}

			// Stops at the end token without consuming it, which keeps the end token available for
			// the break check below.
			while (!TokenUtil.isEnd(stream.current())) {
				HashToken next = stream.next();
				if (next.getType() == 3 && ((Token.StringToken)next).isQuoted()) {
					result.append('\\');
				}
				result.append(next.getText());
			}

			// Escaping runs once on the whole assembled text, which includes the added spaces and
			// backslashes.
			builder.getContext().setText(TextUtil.escapeHtml(result.toString()));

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
}
