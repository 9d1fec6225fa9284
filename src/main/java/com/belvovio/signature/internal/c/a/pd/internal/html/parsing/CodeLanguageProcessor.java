/*
 * Reads the opening line of a fenced code block from the token stream. It records the fence's
 * indent, length and marker character in an OffsetHandler for an inline-flagged CODE element,
 * pushes that handler, and turns any text after the fence into a "language-" class attribute. A
 * pooled text builder collects the language text and is returned in the finally block.
 * getEntryPoint exposes the fenced-code start rule from getSpec.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.OffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.CodeElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;

class CodeLanguageProcessor extends ParserState {
    public Predicate2<DomBuilder> getSpec() {
        return BlockStartRules.fencedCodeStart;
    }

    @Override
    public void process(DomBuilder dom) {
        final ObjectPool.Lease lease = ObjectPool.getBuilderPool().borrow();
        try {
            final CodeElement2 code = (CodeElement2)dom.getContext().createElement(MarkdownElement.CODE.getElementClass());
            code.setInline(true);

            final OffsetHandler offset = new OffsetHandler(code);
            final TextBuilder2 builder = (TextBuilder2)lease.get();
            final TokenStream tokens = dom.getSource();

            // An optional leading type-1 token (the type ListItemProcessor casts to
            // WhitespaceToken) sets the start offset to its text length: for "  ```java" the start
            // is 2, otherwise it stays 0.
            HashToken token = tokens.next();
            offset.setStart(0);
            if (token.getType() == 1) {
                offset.setStart(token.getText().length());
                token = tokens.next();
            }

            // The fence token gives the end offset from its length and the marker from its first
            // character, so "```" yields end 3 and marker '`'. Its text must be non-empty because
            // charAt(0) is read.
            offset.setEnd(token.getText().length());
            offset.setMarker(token.getText().charAt(0));
            if (tokens.peek().getType() == 1) {
                tokens.next();
            }

            // Tokens up to the next boundary form the language name, such as "java". Whatever
            // follows on the line is consumed and dropped by the next loop, so the stream is left
            // at the line end.
            while (!TokenUtil.isBoundary(tokens.peek())) {
                builder.append(tokens.next().getText());
            }

            while (!TokenUtil.isEnd(tokens.peek())) {
                tokens.next();
            }

            // The class attribute is set after the push, on whichever element the context then
            // reports as current. An empty language adds no class.
            dom.getContext().pushHandler(offset);
            final String language = builder.toString();
            if (!StringHelper.isEmpty(language)) {
                dom.getContext().getCurrentElement().setAttribute("class", StringHelper.concat(new String[]{"language-", language}));
            }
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
