/*
 * IOException subtype for a missing directory path: the no-argument constructor supplies a fixed
 * default message, and the others pass message and cause straight up.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.IO;

public class DirectoryNotFoundException extends IOException {
    public DirectoryNotFoundException() {
        super("Attempted to access a path that is not on the disk.");
    }

    public DirectoryNotFoundException(String message) {
        super(message);
    }

    public DirectoryNotFoundException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
