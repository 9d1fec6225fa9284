/*
 * Unchecked exception that the tag readers throw when a type signature or entry count is rejected.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

public class InvalidTagException  extends RuntimeException {
    public InvalidTagException() {
    }

    public InvalidTagException(String message) {
        super(message);
    }
}
