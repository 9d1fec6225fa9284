package com.belvovio.signature.internal.c.a.a.g.exceptions3;

import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

/**
 * Pairs a message with the ResourceBlock it concerns, optionally with a cause.
 */
public class ImageContextException extends InvalidStructureException {

    /**
     * Transient, so the block is not serialized and reads back as null after deserialization.
     */
    private final transient ResourceBlock context;

    /**
     Creates new <tt>ImageContextException</tt> instance with specified exception message and context.

     @param message The exception message, describes exception info.
     @param context The context.
     */
    public ImageContextException(String message, ResourceBlock context) {
        // Delegates with a null cause.
        this(message, context, null);
    }

    /**
     Creates new <tt>ImageContextException</tt> instance with specified exception message, context and inner exception.

     @param message The exception message, describes exception info.
     @param context The context.
     @param cause   The exception, that caused this exception to occur.
     */
    public ImageContextException(String message, ResourceBlock context, Throwable cause) {
        super(message, cause);
        this.context = context;
    }

}
