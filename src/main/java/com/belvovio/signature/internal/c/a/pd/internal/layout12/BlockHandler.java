/*
 * Handles a block element whose lines each open a table body. The start rule builds a TABLE_BODY
 * element and appends a TableBodyHandler for it to the builder's context. The end rule accepts a
 * line only when that line begins none of a long list of block constructs. Both arrays are built
 * anew on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class BlockHandler extends ElementHandler
{

    public BlockHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {
        // The rule anyLineStart is paired with an action. In that action the inner append runs
        // first and adds the new TABLE_BODY element to the context. Its result is passed to
        // TableBodyHandler, and that handler is then appended as well, so the two appends must
        // keep this nesting.
        return new ParserState[] { new CompositeProcessor(BlockStartRules.anyLineStart, new Action<DomBuilder>()
        {
            public void invoke(DomBuilder builder)
            {
                builder.getContext().append(new TableBodyHandler(builder.getContext().append(MarkdownElement.TABLE_BODY.create())));
            }
        }) };
    }

    @Override
    public ParserState[] getEndRules()
    {
        // The chained or() calls join fourteen block-start rules, and not() inverts the union. For
        // example, a line that opens an ATX heading, fenced code or an ordered list does not
        // satisfy this end rule.
        return new ParserState[] { new CompositeProcessor(BlockStartRules.endTokenStart.or(BlockStartRules.blankLineStart)
                .or(BlockStartRules.indentedCodeStart).or(BlockStartRules.atxHeadingStart)
                .or(BlockStartRules.orderedListStart).or(BlockStartRules.rawTextStart).or(BlockStartRules.commentStart)
                .or(BlockStartRules.processingInstructionStart).or(BlockStartRules.declarationStart)
                .or(BlockStartRules.cdataStart).or(BlockStartRules.htmlBlockTagStart)
                .or(BlockStartRules.thematicBreakStart).or(BlockStartRules.greaterThanStart)
                .or(BlockStartRules.fencedCodeStart).not(), new Action<DomBuilder>()
                {
                    // The action does nothing. This end rule only tests the line.
                    public void invoke(DomBuilder builder)
                    {
                    }
                }) };
    }
}
