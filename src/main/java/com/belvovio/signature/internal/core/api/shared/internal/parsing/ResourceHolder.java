/*
 * Holds a text writer for a stream handler and releases it on dispose.
 */
package com.belvovio.signature.internal.core.api.shared.internal.parsing;

import com.belvovio.signature.internal.c.a.s.internal.io2.StreamHandler;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextWriter;

public class ResourceHolder implements StreamHandler {
    private TextWriter resource;
    private Stream2 content;

    @Override
    public final TextWriter getResource() {
        return this.resource;
    }

    @Override
    public final void setResource(TextWriter textWriter) {
        this.resource = textWriter;
    }

    @Override
    public final void dispose() {
        this.content = null;
        // Clearing the field after disposing turns a repeated dispose into a no-op for the writer.
        if (this.resource != null) {
            this.resource.dispose();
            this.resource = null;
        }
    }
}
