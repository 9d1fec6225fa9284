/*
 * Holds start, end and marker values for an element, exposed through public accessors; nothing in
 * this class reads them itself. It uses fixed rules: END_OF_INPUT or OFFSET_TEXT to start, and the
 * shared NOOP_RULE to end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;

public class OffsetHandler extends ElementHandler
{
    /**
     * start, end and marker keep Java's defaults, 0, 0 and the zero char, until their setters run.
     * No check here ties start to end.
     */
    private int start;
    private int end;
    private char marker;

    public OffsetHandler(Element element)
    {
        super(element);
    }

    public final int getStart()
    {
        return start;
    }

    public final void setStart(int value)
    {

        start = value;
    }

    public final int getEnd()
    {
        return end;
    }

    public final void setEnd(int value)
    {

        end = value;
    }

    public final char getMarker()
    {
        return marker;
    }

    public final void setMarker(char value)
    {

        marker = value;
    }

    @Override
    public ParserState[] getStartRules()
    {
        // A new array on each call, with END_OF_INPUT listed ahead of OFFSET_TEXT.
        return new ParserState[] { ParserState.END_OF_INPUT, ParserState.OFFSET_TEXT };
    }

    @Override
    public ParserState[] getEndRules()
    {
        return new ParserState[] { NOOP_RULE };
    }
}
