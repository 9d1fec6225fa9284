/*
 * Handles an indented code line. When the current element is already code, its TextHandler is
 * flushed. Otherwise a new indented code element is created and a TextHandler for it is pushed.
 * The leading whitespace token is then consumed, and the text is set to the indentation beyond
 * four columns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.TextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.CodeElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class NodeWrapHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.indentedCodeStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// In this branch the current handler must be a TextHandler, and it is flushed before this
		// line's text is set.
		if (TypeConverter.isInstance(builder.getContext().getElement(), CodeElement.class)) {
			TextHandler handler = (TextHandler)builder.getContext().getHandler();
			handler.flush(builder);
		} else {
			CodeElement code =
				(CodeElement)builder.getContext().createElement(MarkdownElement.CODE.create());
			code.setIndented(true);
			TextHandler codeHandler = new TextHandler(code);
			builder.getContext().pushHandler(codeHandler);
		}

		// Whitespace beyond the four-column code indent is kept as text.
		HashToken spaces = builder.getSource().next();
		// A width of 6 gives indent(2). The next token must be a WhitespaceToken, or the cast
		// throws.
		builder.getContext().setText(indent(((Token.WhitespaceToken)spaces).getWidth() - 4));
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}
}
