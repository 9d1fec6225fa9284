package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

/**
 * The delegate represents the reading method signature conforming {@link FactoryProvider#getFactory}.
 */
public interface Factory {
    /**
     * Reads an image from the stream slice using the load context.
     */
    Image2 create(StreamSlice stream, com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext context);
}
