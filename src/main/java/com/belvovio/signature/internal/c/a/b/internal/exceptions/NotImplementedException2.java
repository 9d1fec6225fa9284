package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * The exception that is thrown when a requested method or operation is not
 * implemented.
 */
public class NotImplementedException2 extends SystemException2 {
    private static final long serialVersion = 9058405329200982971L;
    private static final String messageKey = "Arg_NotImplementedException";
    private static final String defaultMessage4 = "The method or operation is not implemented";

     /**
      * Only the no-argument form uses the fixed default text; the other constructors pass the
      * caller's message and cause through unchanged.
      */
     public NotImplementedException2() {
        super(defaultMessage4);
     }

    public NotImplementedException2(String message) {
        super(message);
    }

    public NotImplementedException2(String message, Throwable cause) {
        super(message, cause);
    }
}
