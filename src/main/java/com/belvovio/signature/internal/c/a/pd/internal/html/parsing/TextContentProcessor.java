/*
 * Copies a line's tokens verbatim into the context's text. Every token's raw text up to the end of
 * the line is appended to a pooled builder, and the result is passed to setText without escaping
 * or filtering. The entry point is the any-line start rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

class TextContentProcessor extends ParserState {
    public Predicate2<DomBuilder> getSpec() {
        return BlockStartRules.anyLineStart;
    }

    @Override
    public void process(DomBuilder dom) {
        final ObjectPool.Lease lease = ObjectPool.getBuilderPool().borrow();
        try {
            final TextBuilder2 builder = (TextBuilder2)lease.get();
            final TokenStream tokens = dom.getSource();
            // The end token is only peeked, not consumed, so it remains in the stream. A line with
            // no tokens before the end stores an empty string.
            while (!TokenUtil.isEnd(tokens.peek())) {
                builder.append(tokens.next().getText());
            }
            dom.getContext().setText(builder.toString());
        } finally {
            if (lease != null) {
                lease.dispose();
            }
        }
    }

    @Override
    public Condition getEntryPoint() {
        return getSpec();
    }
}
