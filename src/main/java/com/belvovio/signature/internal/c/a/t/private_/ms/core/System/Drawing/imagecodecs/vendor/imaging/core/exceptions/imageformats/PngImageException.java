package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.imageformats;

/**
 * <p>
 * Class PngImageException.
 * </p>
 */
public class PngImageException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception {
    /**
     * <p>
     * Initializes a new instance of the {@link PngImageException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public PngImageException(final String message) {
        // Unlike the GIF, JPEG and TIFF exceptions, this extends the library Exception directly,
        // so catching ImageException misses it.
        super(message);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link PngImageException} class.
     * </p>
     *
     * @param message
     *            the message.
     * @param ex
     *            the ex.
     */
    public PngImageException(final String message, final com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception ex) {
        // The cause must be the library's Exception type; a plain Throwable cannot be passed.
        super(message, ex);
    }
}
