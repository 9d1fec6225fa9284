/*
 * Signals a failure during serialization or deserialization. It has a fixed default text, and its
 * constructors forward the message and a SystemException3 inner exception.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;

/**
 * The exception that is thrown when an error occurs during serialization or
 * deserialization.
 */
@FormatInfoMarker
public class SerializationException2 extends SystemException2 {

    public SerializationException2() {
        super("An error occurred during (de)serialization");
    }

    public SerializationException2(String message) {
        super(message);
    }

    public SerializationException2(String message, SystemException3 inner) {
        super(message, inner);
    }

    protected SerializationException2(SerializationInfo info, StreamingContext
    context) {
        // Construction from serialization data always ends in NotImplementedException2, so this
        // path yields no instance.
        throw new NotImplementedException2();
    }
}
