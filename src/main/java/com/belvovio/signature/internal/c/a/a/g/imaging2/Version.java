package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Contains the current version.
 */
public final class Version {
    /**
     * Full version string.
     */
    public static final String VERSION = String.format("%d.%d.%d", 23, 8, 0);
}
