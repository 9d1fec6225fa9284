/*
 * Exception subtype of PclInvalidCharException that carries only a message, passed unchanged to
 * the superclass constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.exceptions3;

import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.PclInvalidCharException;

public class ImageStateException extends PclInvalidCharException {
 
    public ImageStateException(String message) {
        super(message);
    }
}
