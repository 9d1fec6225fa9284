package com.belvovio.signature.internal.c.a.b.internal.exceptions2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ResultMerger;

/**
 * The parsing.
 */
@FormatInfoMarker
public class ParseException2 extends ResultMerger
{
    /**
     * Initializes a new instance of the Parsing class.
     */
    public ParseException2()
    {
        // No message. All behaviour comes from ResultMerger.
        super();
    }

    /**
     * Initializes a new instance of the Parsing class.
     * 
     * @param message The message.
     */
    public ParseException2(String message)
    {
        // The message is passed to ResultMerger unchanged.
        super(message);
    }
}
