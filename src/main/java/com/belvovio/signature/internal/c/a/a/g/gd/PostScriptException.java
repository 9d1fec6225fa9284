package com.belvovio.signature.internal.c.a.a.g.gd;

import com.belvovio.signature.internal.c.a.a.g.e.DocumentInfoContext;

/**
 Represents an exception that is thrown during the processing of a PostScript program.
 */
public class PostScriptException extends DocumentInfoContext
{
    /**
     Initializes a new instance of the {@link PostScriptException} class.
     */
    public PostScriptException() {
        super();
    }

    /**
     Initializes a new instance of the {@link PostScriptException} class and sets the message.
     @param s The message.
     */
    public PostScriptException(String s) {
        super(s);
    }

    /**
     Initializes a new instance of the {@link PostScriptException} class and sets the message and an exception.
     @param s The message.
     @param exception The inner exception.
     */
    public PostScriptException(String s, RuntimeException exception) {
        // The message and cause go unchanged to DocumentInfoContext. This class adds no state;
        // subclasses only narrow the type that callers catch.
        super(s, exception);
    }
}
