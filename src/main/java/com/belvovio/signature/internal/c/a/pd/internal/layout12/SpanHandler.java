/*
 * Handles inline span content one line at a time. The first start rule covers a blank line, an end
 * token or end of file: it advances the source to the next end token and finishes the context. The
 * second covers any line: it processes span content and may append a BREAK. The end rule is
 * NOOP_RULE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class SpanHandler extends ElementHandler
{
    public SpanHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {
        // The array is created as CompositeProcessor[] but returned as ParserState[], which Java's
        // array covariance permits. Storing any other ParserState into the returned array would
        // throw ArrayStoreException.
        return new CompositeProcessor[] {
                new CompositeProcessor(BlockStartRules.blankLineStart.or(BlockStartRules.endTokenStart)
                        .or(BlockStartRules.eofStart), new Action<DomBuilder>()
                        {
                            public void invoke(DomBuilder builder)
                            {
                                // Calls next until TokenUtil.isEnd holds for the current token, so
                                // nothing is skipped when the source already sits on an end token.
                                // finish runs only after the loop, with the source resting on that
                                // end token.
                                while (!TokenUtil.isEnd(builder.getSource().current()))
                                    builder.getSource().next();
                                builder.getContext().finish();
                            }
                        }),
                new CompositeProcessor(BlockStartRules.anyLineStart, new Action<DomBuilder>()
                {
                    public void invoke(DomBuilder builder)
                    {
                        // SPAN_CONTENT consumes the line first, so the type test below sees the
                        // token the source is left on, not the token the line began with.
                        ParserState.SPAN_CONTENT.process(builder);
                        // token type 2 ends the line with a break
                        if (builder.getSource().current().getType() == 2)
                            builder.getContext().add(MarkdownElement.BREAK);
                    }
                }) };
    }

    @Override
    public ParserState[] getEndRules()
    {

        return new ParserState[] { NOOP_RULE };
    }
}
