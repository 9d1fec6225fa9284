package com.belvovio.signature.internal.bundled.imaging.core.internal.dublincore;

/**
 * DublinCore namespace.
 */
class DublinCoreNamespace {
    /**
     * Namespace prefix.
     */
    public static final String prefix = "dc";
}
