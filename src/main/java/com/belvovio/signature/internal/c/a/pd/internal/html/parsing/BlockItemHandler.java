/*
 * Collects every remaining token of a line into an item list that is the current element's first
 * child. The list is created and added if it is absent. When the list already holds tokens, a
 * newline token is added first, so successive lines stay separated inside one list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ItemListElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PredicateBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;

class BlockItemHandler extends ParserState {
	
	public Predicate<DomBuilder> getRule() {
		return BlockStartRules.anyLineStart;
	}

	@Override
	public void process(DomBuilder builder) {
		// tryCast yields null when the first child is not an item list, and in that case a new
		// list is created and added.
		ItemListElement content =
			TypeConverter.tryCast(builder.getContext().getElement().getFirstElementChild(), ItemListElement.class);
		if (content == null) {
			content = (ItemListElement)builder.getContext().createElement(MarkdownElement.TOKEN.create());
			builder.getContext().addElement((Node) content);
		}
		
		// The newline goes between lines but never before the first one.
		if (content.getItems().size() != 0) {
			content.getItems().addItem(Token.newline(Environment.getNewLine(), 0, 0, 0, 0));
		}
		
		TokenStream stream = builder.getSource();
		
		// Copies each token up to the end token but not including it, so the end token stays
		// current for the caller.
		while (!TokenUtil.isEnd(stream.current())) {
			HashToken next = stream.next();
			content.getItems().addItem(next);
		}
	}

	@Override
	public PredicateBase getCondition() {
		return getRule();
	}
}
