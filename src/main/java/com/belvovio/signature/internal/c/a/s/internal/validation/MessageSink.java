/*
 * Receives each formatted validation message as a single string.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

public interface MessageSink {
    void write(String message);
}
