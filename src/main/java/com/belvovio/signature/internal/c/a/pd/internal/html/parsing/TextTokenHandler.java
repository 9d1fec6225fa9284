/*
 * Joins the remaining tokens of a line into the current element's text and marks a break when the
 * line ends on a type-2 token. The current handler must be a ValidatingHandler. When its validator
 * rejects the text, the handler is popped after the text and kind are already set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.ValidatingHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

public class TextTokenHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.anyLineStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// The handler is read before any state changes, so the validator used is the one active
		// for this line.
		ValidatingHandler dispatcher = (ValidatingHandler)builder.getContext().getHandler();

		ObjectPool.Lease lease = ObjectPool.getStringBuilderPool().borrow();
		try {
			TextBuilder result = (TextBuilder)lease.get();

			TokenStream stream = builder.getSource();
			while (!TokenUtil.isEnd(stream.current())) {
				HashToken next = stream.next();
				result.append(next.getText());
			}

			String text = result.toString();
			// Clearing the pooled builder before the lease is returned leaves it empty for the
			// next borrower.
			result.setLength(0);
			builder.getContext().setText(text);

			if (stream.current().getType() == 2)
				builder.getContext().setKind(MarkdownElement.BREAK);

			// A rejected line still keeps its text and kind; only the handler is popped.
			if (!dispatcher.validator.isValid(text)) {
				builder.getContext().popHandler();
			}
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
