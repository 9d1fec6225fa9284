package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * The exception that is thrown when the key specified for accessing an element
 * in a collection does not match any key in the collection.
 */
@FormatInfoMarker
public class KeyNotFoundException2 extends SystemException2 {

    /**
     * Default text for a lookup that finds no entry; the other constructors keep the message as
     * given.
     */
    public KeyNotFoundException2() {
        super("The given key was not present in the dictionary.");
    }

    public KeyNotFoundException2(String message) {
        super(message);
    }

    public KeyNotFoundException2(String message, Throwable cause) {
        super(message, cause);
    }
}
