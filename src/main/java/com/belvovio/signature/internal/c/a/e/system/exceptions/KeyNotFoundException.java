package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when the key specified for accessing an element in a collection does not match any key in the collection.
 */
public class KeyNotFoundException extends SystemException {

    /**
     * Initializes a new instance of the KeyNotFoundException class.
     */
    public KeyNotFoundException() {
        // Default message only; no constructor accepts a message or a cause.
        super("The given key was not present in the dictionary.");
    }

}
