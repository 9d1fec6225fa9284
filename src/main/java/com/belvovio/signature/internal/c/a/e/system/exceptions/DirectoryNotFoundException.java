package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when part of a file or directory cannot be found.
 */
public class DirectoryNotFoundException extends IOException {

    /**
     * Initializes a new instance of the DirectoryNotFoundException class.
     */
    public DirectoryNotFoundException() {
        // As an IOException subclass, this is caught by IOException handlers; the default message
        // is used when none is given.
        super("Attempted to access a path that is not on the disk.");
    }

    /**
     * Initializes a new instance of the DirectoryNotFoundException class.
     *
     * @param message The error message.
     */
    public DirectoryNotFoundException(String message) {
        super(message);
    }

}
