/*
 * Unchecked IllegalStateException subtype carrying only a message.
 */
package com.belvovio.signature.internal.shapes4;

class RenderStateException extends IllegalStateException {
    public RenderStateException(String message) {
        super(message);
    }
}
