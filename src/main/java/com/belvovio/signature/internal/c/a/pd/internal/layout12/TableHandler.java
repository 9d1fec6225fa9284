/*
 * Handles a table element. Rows start through ParserState.ROW. The end rules, CDATA followed by a
 * rule accepting a line that begins none of the listed block constructs, live in one static array
 * shared by all instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class TableHandler extends ElementHandler
{

    public TableHandler(Element element)
    {
        super(element);
    }

    @Override
    public ParserState[] getStartRules()
    {
        // A new single-element array per call, unlike getEndRules, which returns the same static
        // array every time. Writing into that shared array would change the rules of every
        // TableHandler.
        return new ParserState[] { ParserState.ROW };
    }

    @Override
    public ParserState[] getEndRules()
    {
        return endRules;
    }

    /**
     * Set during class initialisation, so it is ready before any instance can call getEndRules.
     * Compared with BlockHandler's end rule, this union adds eofStart and emptyListItemStart and
     * leaves out indentedCodeStart and orderedListStart; changing one list does not change the
     * other.
     */
    private static final ParserState[] endRules = new ParserState[] {
            ParserState.CDATA,
            new CompositeProcessor(BlockStartRules.endTokenStart.or(BlockStartRules.eofStart)
                    .or(BlockStartRules.blankLineStart).or(BlockStartRules.atxHeadingStart)
                    .or(BlockStartRules.emptyListItemStart)
                    .or(BlockStartRules.rawTextStart).or(BlockStartRules.commentStart)
                    .or(BlockStartRules.processingInstructionStart).or(BlockStartRules.declarationStart)
                    .or(BlockStartRules.cdataStart).or(BlockStartRules.htmlBlockTagStart)
                    .or(BlockStartRules.thematicBreakStart).or(BlockStartRules.greaterThanStart)
                    .or(BlockStartRules.fencedCodeStart).not(),
                    new Action<DomBuilder>()
                    {
                        public void invoke(DomBuilder builder)
                        {
                        }
                    })
    };
}
