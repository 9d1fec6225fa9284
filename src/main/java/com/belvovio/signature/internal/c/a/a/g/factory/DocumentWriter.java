/*
 * Rewinds the input stream, then passes the drawing, both streams, the options and the format
 * string to a reader factory chosen from that format, and finally resets that factory.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class DocumentWriter implements Writable {
    private Drawing context;
    /**
     * stream, output, format and options have no setters here, so they must be filled in before
     * write; a null stream throws NullPointerException at the seek.
     */
    protected StreamSlice stream;
    protected StreamSlice output;
    protected String format;
    protected Document2 options;

    public final Drawing getContext() {
        return this.context;
    }

    public final void setContext(Drawing value) {
        this.context = value;
    }

    @Override
    public void write() {
        // Rewind the input before handing it to the factory chosen for the format
        stream.seek(0L, 0);
        DwgReaderFactory factory = DwgReaderFactory.forVersion(format);
        factory.initialize(getContext(), stream, output, options, format);
        // Reset runs only after initialize, once the factory holds the context, both streams, the
        // options and the format.
        factory.reset();
    }
}
