/*
 * Unchecked IllegalStateException subtype that is built from a message alone.
 */
package com.belvovio.signature.internal.layout5;

final class FieldStateException extends IllegalStateException {
    FieldStateException(String message) {
        super(message);
    }
}
