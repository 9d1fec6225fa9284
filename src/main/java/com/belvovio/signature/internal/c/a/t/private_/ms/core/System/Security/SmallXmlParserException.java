package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Security;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

/**
 * Exception reporting a parse error together with the line and column where it happened.
 */
public class SmallXmlParserException extends SystemException {
    private int line;

    private int column;


    /**
     * Create a new exception with the specified message and position information.
     * @param message Exception message
     * @param line Line where the error happened.
     * @param column Column where the error happened.
     */
    public SmallXmlParserException(String message, int line, int column) {
        // The position is added to the message, e.g. "Unexpected end", line 3, column 7 gives
        // "Unexpected end. At (3,7)".
        super(Strings.format("{0}. At ({1},{2})", new Object[]{message, line, column}));
        // Line and column are stored as given, with no check that they are positive.
        this.line = line;
        this.column = column;
    }
}
