package com.belvovio.signature.internal.c.a.a.g.exceptions3;

import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;

/**
 * Message-only exception; no constructor here accepts a cause.
 */
public class CodecException extends InvalidStructureException {

    /**
     Creates new <tt>CodecException</tt> instance with specified exception message.

     @param message The exception message, describes exception info.
     */
    public CodecException(String message) {
        super(message);
    }

}
