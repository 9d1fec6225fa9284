/*
 * Handles a line-oriented element. Its start rules list the shared ParserState constants that may
 * open content inside it, in a fixed order. Its end rules are PLAIN_LINE plus a reference rule
 * whose action drains the context. Each call builds new arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class LineHandler extends ElementHandler
{

    public LineHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {

        // Fifteen states. ParagraphHandler carries the same list from RAW_TEXT onward, so the two
        // lists must be kept in step when either changes.
        return new ParserState[] { ParserState.PARAGRAPH, ParserState.RAW_TEXT, ParserState.DECLARATION,
                ParserState.PROCESSING_INSTRUCTION, ParserState.ANY_LINE, ParserState.HTML_OPEN_TAG,
                ParserState.FENCED_CODE, ParserState.LINK_REF_DEF, ParserState.GREATER_THAN, ParserState.REFERENCE,
                ParserState.TABLE_DELIMITER, ParserState.HTML_TAG_PAIR, ParserState.CONTENT_LINE,
                ParserState.LIST_ITEM, ParserState.HEADING_LINE };
    }

    @Override
    public ParserState[] getEndRules()
    {
        return new ParserState[] { ParserState.PLAIN_LINE,
                new CompositeProcessor(BlockStartRules.referenceStart, new Action<DomBuilder>()
                {
                    public void invoke(DomBuilder builder)
                    {
                        // Calls skip until isAtEnd reports true. If the context is already at its
                        // end, the loop body never runs.
                        while (!builder.getContext().isAtEnd())
                        {
                            builder.getContext().skip();
                        }
                    }
                }) };
    }
}
