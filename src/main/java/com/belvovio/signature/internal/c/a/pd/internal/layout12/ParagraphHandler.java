/*
 * Handles a paragraph inside a list. Two start rules wrap the paragraph entry point and whitespace
 * start with actions that move the builder's mode through WhitespaceHandler.State.
 * WhitespaceHandler later reads that mode to mark the list compact. The remaining start rules
 * reuse the shared states, and the end rule is NOOP_RULE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ListElement2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class ParagraphHandler extends ElementHandler
{

    public ParagraphHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {

        return new ParserState[] { new CompositeProcessor(ParserState.PARAGRAPH.getEntryPoint(), new Action<DomBuilder>()
        {
            public void invoke(DomBuilder builder)
            {
                // The mode lives on the builder and is shared with WhitespaceHandler. Only
                // NOT_FIRST_LINE changes here, to MET_EMPTY_LINE, before the paragraph state
                // processes the line. For example, entering a paragraph with mode 2 leaves mode 1,
                // which WhitespaceHandler's close action turns into setCompact(true).
                if (builder.getMode() == WhitespaceHandler.State.NOT_FIRST_LINE)
                    builder.setMode(WhitespaceHandler.State.MET_EMPTY_LINE);
                ParserState.PARAGRAPH.process(builder);
            }
        }),
                new CompositeProcessor(BlockStartRules.whitespaceStart, new Action<DomBuilder>()
                {
                    // The paragraph element's parent node must be a ListElement2, or the cast
                    // throws ClassCastException. The action marks that list compact and sets mode
                    // NOT_FIRST_LINE, so the next paragraph entry moves the mode on to
                    // MET_EMPTY_LINE.
                    public void invoke(DomBuilder builder)
                    {
                        ((ListElement2) getElement().getParentNode()).setCompact(true);
                        builder.setMode(WhitespaceHandler.State.NOT_FIRST_LINE);
                    }
                }),
                ParserState.RAW_TEXT, ParserState.DECLARATION, ParserState.PROCESSING_INSTRUCTION, ParserState.ANY_LINE,
                ParserState.HTML_OPEN_TAG, ParserState.FENCED_CODE, ParserState.LINK_REF_DEF, ParserState.GREATER_THAN,
                ParserState.REFERENCE, ParserState.TABLE_DELIMITER, ParserState.HTML_TAG_PAIR, ParserState.CONTENT_LINE,
                ParserState.LIST_ITEM, ParserState.HEADING_LINE };
    }

    @Override
    public ParserState[] getEndRules()
    {
        return new ParserState[] { NOOP_RULE };
    }
}
