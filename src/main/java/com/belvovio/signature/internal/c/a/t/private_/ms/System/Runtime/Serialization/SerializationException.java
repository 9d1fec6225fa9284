/*
 * SystemException subtype for failures during serialization or deserialization, with a fixed
 * default message or the caller's text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Runtime.Serialization;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class SerializationException extends SystemException {
    public SerializationException() {
        super("An error occurred during (de)serialization");
    }

    public SerializationException(String s) {
        super(s);
    }
}
