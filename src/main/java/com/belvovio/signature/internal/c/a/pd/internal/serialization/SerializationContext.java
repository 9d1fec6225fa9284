/*
 * Carries the output stream and a finished flag for one serialization run. The first beginEntry
 * creates the ElementWriter, and every later entry shares that same writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class SerializationContext extends SerializerRegistry {
    private ElementWriter writer;
    private Stream stream;
    private boolean finished = false;

    public SerializationContext(Stream stream) {
        this.stream = stream;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean value) {
        finished = value;
    }

    /**
     * Returns null until beginEntry has been called for the first time.
     */
    public ElementWriter getWriter() {
        return writer;
    }

    /**
     * Every call returns a new ApsWriter bound to this context, while the ElementWriter is created
     * only once.
     */
    public ApsWriter beginEntry() {
        if (writer == null) {
            writer = new ElementWriter(this, stream);
        }
        return new ApsWriter(this);
    }
}
