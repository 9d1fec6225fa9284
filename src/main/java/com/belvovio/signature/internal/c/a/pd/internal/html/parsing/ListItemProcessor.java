/*
 * Starts a block-quote line after the greater-than start rule matches. It wraps a new BLOCK_QUOTE
 * element in a LineHandler, pushes it, and switches the context to a BREAK element. It then
 * consumes the opening marker and deals with at most one column of the following whitespace. No
 * text is written here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.LineHandler;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token.WhitespaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

class ListItemProcessor extends ParserState {
    public Predicate2<DomBuilder> getSpec() {
        return BlockStartRules.greaterThanStart;
    }

    @Override
    public void process(DomBuilder dom) {
        final LineHandler handler = new LineHandler(dom.getContext().createElement(MarkdownElement.BLOCK_QUOTE.getElementClass()));
        dom.getContext().pushHandler(handler);
        dom.getContext().changeElement(MarkdownElement.BREAK);

        final TokenStream tokens = dom.getSource();
        // nextSkippingStart moves the stream past the marker, so peek sees what follows it.
        TokenUtil.nextSkippingStart(tokens);

        final HashToken token = tokens.peek();
        // If the next token is not type 1, the type cast to WhitespaceToken below, it is left
        // untouched for later processing.
        if (!(token.getType() == 1)) {
            return;
        }

        // A single-column whitespace token is consumed, a wider one is shortened
        final WhitespaceToken whitespace = (WhitespaceToken)token;
        // A single-column gap, as in "> text", is removed entirely, leaving "text" as the next
        // token.
        if (whitespace.getWidth() == 1) {
            tokens.next();
        } else {
            whitespace.adjustWidth(1);
        }
    }

    @Override
    public Condition getEntryPoint() {
        return getSpec();
    }
}
