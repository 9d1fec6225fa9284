package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * The implementor of the provider can prepare the method, which encodes image and saves it to a stream.
 * The method has some specific signature conforming {@link StreamWriter2}.
 */
public interface WriterProvider extends Measurable {
    /**
     * Gets the method that encodes the image and saves it into the stream.
     * @return The encoding method
     */
    StreamWriter2 getWriter();
    /**
     * Tells whether getWriter's method can encode this image with these options.
     */
    boolean canWrite(Image2 image, ImageOptionsBase2 options);
}
