package com.belvovio.signature.internal.shared.imaging.engine.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpOperationException;

/**
 * The parsing exception
 **/
public class ParseException2
    extends XmpOperationException
{

        /**
         * Initializes a new instance of the class with a specified error
         * message.
         *
         * @param message
         *            The message that describes the error.
         **/
        public ParseException2(String message)
        {
                // The message goes to the base class unchanged and no cause is recorded.
                super(message);
        }

        /**
         * Initializes a new instance of the class with a specified error
         * message and a reference to the inner exception that is the cause of this exception.
         *
         * @param message
         *            The error message that explains the reason for the exception.
         * @param innerException
         *            The exception that is the cause of the current exception.
         **/
        public ParseException2(String message, RuntimeException innerException)
        {
                // Only a RuntimeException can be the cause, so a checked exception has to be
                // wrapped before it is passed here.
                super(message, innerException);
        }
}
