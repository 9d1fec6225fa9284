package com.belvovio.signature.internal.c.a.b.internal.photoshop;

/**
 * Defines the preferred prefix for Photoshop schema
 */
class Namespace2
{
    /**
     * Schema namespace prefix
     */
    public static final String PREFIX = "photoshop";
}
