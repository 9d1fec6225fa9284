/*
 * Consumes a '>' line marker and one column of the whitespace that follows it, leaving the rest of
 * the line in the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class ParagraphBreakHandler extends ParserState {
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.greaterThanStart;
	}

	@Override
	public void process(DomBuilder builder) {
		TokenStream stream = builder.getSource();
		
		// The returned marker token is not needed; only the stream's advance past it matters.
		TokenUtil.nextSkippingStart(stream); //gt
		
		HashToken next = stream.current();
		// The marker owns one column of the following whitespace. A width-1 token is consumed,
		// while a wider token stays current and has adjustWidth(1) applied.
		if (next.getType() == 1) {
			Token.WhitespaceToken whiteSpace = (Token.WhitespaceToken)next;
			if (whiteSpace.getWidth() == 1)
				stream.next();
			else
				whiteSpace.adjustWidth(1);
		}
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}
}
