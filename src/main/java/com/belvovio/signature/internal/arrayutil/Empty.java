package com.belvovio.signature.internal.arrayutil;

/**
 * Internal use only.
 *
 */
public class Empty {
    /**
     * Shared instance.
     */
    public static final Empty INSTANCE = new Empty();
}
