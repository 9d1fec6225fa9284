/*
 * Syntax error specialised for comment parsing, with the message passed straight to
 * SyntaxException.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors4;

import com.belvovio.signature.internal.c.a.s.internal.parsing.SyntaxException;

public class CommentParseException extends SyntaxException {
    public CommentParseException(final String msg) {
        super(msg);
    }
}
