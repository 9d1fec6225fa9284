// Stand-in for the embedded imaging engine's ImageLoadException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.i.coreexceptions;

/**
 * The data is not an image this engine can load.
 */
public class ImageLoadException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    public ImageLoadException(String message) {
        super(message);
    }

    public ImageLoadException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
