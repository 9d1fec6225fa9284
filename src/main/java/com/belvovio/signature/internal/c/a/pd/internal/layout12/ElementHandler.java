/*
 * Base for the layout handlers. It holds the Element a handler works on and supplies default start
 * and end rule arrays, which subclasses override. NOOP_RULE pairs anyLineStart with an empty
 * action and is shared by the subclasses that return it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class ElementHandler
{
    /**
     * A single static instance, so every handler that returns NOOP_RULE hands out the same
     * processor object.
     */
    protected static final ParserState NOOP_RULE = new CompositeProcessor(BlockStartRules.anyLineStart, new Action<DomBuilder>()
            {
                public void invoke(DomBuilder p)
                {
                }
            });

    /**
     * Assigned once by the constructor through the private setter; afterwards it is only read
     * through getElement.
     */
    private Element element;

    public ElementHandler(Element el)
    {
        setElement(el);
    }

    public final Element getElement()
    {
        return element;
    }

    private void setElement(Element value)
    {

        element = value;
    }

    /**
     * The default returns null rather than an empty array. Code reading start rules from a handler
     * that does not override this must allow for null.
     */
    public ParserState[] getStartRules()
    {
        return null;
    }

    /**
     * The default returns a new empty array, so a handler without its own end rules offers nothing
     * to match.
     */
    public ParserState[] getEndRules()
    {

        return new ParserState[] {};
    }
}
