package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

/**
 * The implementor of the provider can prepare the method, which loads the stream of data into the {@link Image2} object.
 * The method has some specific signature conforming {@link Factory}.
 */
public interface FactoryProvider extends Measurable {
    /**
     * Gets the reading method which loads an image from the stream.
     * @return The reading method
     */
    Factory getFactory();

    /**
     * Indicates whether the provider can load an image from current stream of data
     * @param stream The stream of data
     * @param context Loading environment.
     * @return True if this provider can load the stream.
     */
    boolean canCreate(StreamSlice stream, com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext context);
}
