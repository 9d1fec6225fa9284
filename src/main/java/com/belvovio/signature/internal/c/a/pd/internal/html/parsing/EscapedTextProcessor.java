/*
 * Collects every token up to the end of the line into one string, choosing for each token between
 * its value, a backslash-prefixed raw text, or the plain raw text. It then HTML-escapes the whole
 * result and stores it as the context's text. The builder comes from the shared pool and is
 * released in the finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TextUtil;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token.StringToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

class EscapedTextProcessor extends ParserState {
    public Predicate2<DomBuilder> getSpec() {
        return BlockStartRules.anyLineStart;
    }

    @Override
    public void process(DomBuilder dom) {
        final ObjectPool.Lease lease = ObjectPool.getBuilderPool().borrow();
        try {
            final TextBuilder2 builder = (TextBuilder2)lease.get();
            final TokenStream tokens = dom.getSource();
            while (!TokenUtil.isEnd(tokens.peek())) {
                final HashToken token = tokens.next();
                // Type-3 tokens are treated as StringTokens. A non-null value takes precedence
                // over the raw text, even when the token is also quoted.
                if (token.getType() == 3 && ((StringToken)token).getValue() != null) {
                    builder.append(((StringToken)token).getValue());
                }
                else if (token.getType() == 3 && ((StringToken)token).isQuoted()) {
                    builder.append("\\");
                    builder.append(token.getText());
                }
                else {
                    builder.append(token.getText());
                }
            }
            // Escaping runs once over the joined text rather than per token. A line with no tokens
            // before the end still calls setText.
            dom.getContext().setText(TextUtil.escapeHtml(builder.toString()));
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
