/*
 * Base for processors that read a line of raw text and keep it only when a subclass's isAllowed
 * test accepts it. process swaps in a FilteredTextHandler bound to the current element and wires
 * its filter to isAllowed. It then stores the joined token text, switches to a BREAK element when
 * a type-2 token follows, and finally discards the last node if the text was rejected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.FilteredTextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

abstract class FilteredTextProcessor extends ParserState
{
    @Override
    public void process(DomBuilder dom) {

        final FilteredTextHandler filtered = new FilteredTextHandler(dom.getContext().getCurrentElement());
        // The handler replaces the current one instead of being pushed on top of it.
        dom.getContext().replaceHandler(filtered);
        filtered.filter = new ValueGetter<String, Boolean>() {
            @Override
            public Boolean get(String value) {
                return isAllowed(value);
            }
        };

        final ObjectPool.Lease lease = ObjectPool.getBuilderPool().borrow();
        try {
            final TextBuilder2 builder = (TextBuilder2)lease.get();
            final TokenStream tokens = dom.getSource();
            while (!TokenUtil.isEnd(tokens.peek())) {
                builder.append(tokens.next().getText());
            }
            final String text = builder.toString();
            // The builder is emptied once its text has been taken, before the lease returns it to
            // the pool.
            builder.setLength(0);
            dom.getContext().setText(text);
            if (tokens.peek().getType() == 2) {
                dom.getContext().changeElement(MarkdownElement.BREAK);
            }
            // The check runs after setText and after the possible BREAK change, so rejected text
            // is first added and then removed with discardLast.
            if (!filtered.filter.get(text))
            {
                dom.getContext().discardLast();
            }
        } finally {
            if (lease != null) {
                lease.dispose();
            }
        }
    }

    /**
     * Return true to keep the line; the argument is the raw, unescaped text joined from the
     * tokens.
     */
    protected abstract boolean isAllowed(String html);
}
