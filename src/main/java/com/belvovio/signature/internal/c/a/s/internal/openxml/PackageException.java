package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * Thrown when package content cannot be read, e.g. a zip entry whose declared size is negative or
 * exceeds Integer.MAX_VALUE.
 */
public class PackageException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    /**
     * Constructor for the PackageException class.
     */
    public PackageException() {
        super();
    }

    /**
     * Constructor for the PackageException class that
     * also accepts an error message.
     *
     * @param message Error message
     */
    public PackageException(String message) {
        super(message);
    }

    /**
     * Constructor for the PackageException class that
     * also accepts an error message and the inner exception.
     *
     * @param message Error message
     * @param inner Original exception
     */
    public PackageException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
