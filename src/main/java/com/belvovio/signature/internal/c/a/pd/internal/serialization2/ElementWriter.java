/*
 * Holds the output stream for a serialization pass and hands out a new ApsWriter for each element.
 * The first beginElement call creates one ObjectWriter on the stream, and all later elements share
 * it; getAttributes returns null until that first call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Writer for serialized elements.
 *
 */
public class ElementWriter extends ResourceOwner {
    private boolean finished = false;
    private Stream stream;
    private ObjectWriter attributes;

    public ElementWriter(Stream stream) {
        this.stream = stream;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ObjectWriter getAttributes() {
        return attributes;
    }

    public ApsWriter beginElement() {
        if (attributes == null)
            attributes = new ObjectWriter(this, stream);

        return new ApsWriter(this);
    }
}
