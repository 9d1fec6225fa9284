package com.belvovio.signature.internal.c.a.a.g.gd;

/**
 Represents an exception that is thrown during the processing of a font program.
 */
public class FontProgramException extends PostScriptException
{
    /**
     Initializes a new instance of the {@link FontProgramException} class.
     */
    public FontProgramException() {
        super();
    }

    /**
     Initializes a new instance of the {@link FontProgramException} class and sets the message.
     @param s The message.
     */
    public FontProgramException(String s) {
        super(s);
    }

    /**
     Initializes a new instance of the {@link FontProgramException} class and associates the inner exception.
     @param s The message.
     @param exception The inner exception.
     */
    public FontProgramException(String s, RuntimeException exception) {
        // The cause is typed as RuntimeException, so a checked exception must be wrapped before it
        // can be passed here.
        super(s, exception);
    }
}
