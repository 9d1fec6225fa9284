/*
 * Exception pairing a message with an integer code, set once by the constructor, and an optional
 * FrameComponent array that is attached afterwards through setErrors.
 */
package com.belvovio.signature.internal.c.a.a.g.exceptions3;

import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ProcessingException;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

public class ValidationException extends ProcessingException {

    private int code = 0;
    /**
     * Null until setErrors runs; being transient, Java serialization drops it.
     */
    private transient FrameComponent[] errors;
 
    public ValidationException(String message, int code) {
        super(message);
        this.code = code;
    }
 
    public int getCode() {
        return this.code;
    }


    public FrameComponent[] getErrors() {
        return errors;
    }

    public void setErrors(FrameComponent[] errors) {
        this.errors = errors;
    }
}
