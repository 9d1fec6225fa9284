/*
 * Handles lines matched by the end-token or blank-line start rules by adding one text node to the
 * current handler, which must be a TextHandler or the cast fails. The node's only content is the
 * part of a leading start token's indentation beyond four columns; otherwise the node is empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.TextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token.WhitespaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

class TrimmedTextProcessor extends ParserState {
    @Override
    public Condition<DomBuilder> getEntryPoint() {
        return BlockStartRules.endTokenStart.or(BlockStartRules.blankLineStart);
    }

    @Override
    public void process(DomBuilder dom) {
        final ObjectPool.Lease lease = ObjectPool.getBuilderPool().borrow();
        try {
            final TextBuilder2 builder = (TextBuilder2)lease.get();
            final TokenStream tokens = dom.getSource();
            // Only a start token is consumed; any other token is left in the stream.
            if (TokenUtil.isStart(tokens.peek())) {
                final HashToken token = tokens.next();
                // Whitespace wider than four columns keeps the excess
                if (token.getText().length() > 4) {
                    builder.append(indent(((WhitespaceToken)token).getWidth() - 4));
                }
            }
            ((TextHandler)dom.getContext().getCurrentHandler()).addText(dom.getContext().createText(builder.toString()));
        } finally {
            if (lease != null) {
                lease.dispose();
            }
        }
    }
}
