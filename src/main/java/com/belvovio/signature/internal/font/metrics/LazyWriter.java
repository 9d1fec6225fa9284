/*
 * Delays creating its ErrorHandler until the first write, then sends both write overloads to the
 * handler that GlyphWriterFactory builds from the stored EventProducerProvider.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerProvider;

public class LazyWriter implements TextSink {
    private EventProducerProvider source;
    private ErrorHandler writer;

    public LazyWriter(EventProducerProvider source) {
        this.source = source;
    }

    private ErrorHandler getWriter() {
        // The handler is built on the first write and the same instance serves every later write
        // while it is non-null.
        if (this.writer == null) {
            this.writer = GlyphWriterFactory.create(this.source);
        }

        return this.writer;
    }

    @Override
    public final void write(Object source, ElementName requested, ElementName used) {
        this.getWriter().write(source, requested, used);
    }

    @Override
    public final void write(Object source, char c, String fontName) {
        this.getWriter().write(source, c, fontName);
    }
}
