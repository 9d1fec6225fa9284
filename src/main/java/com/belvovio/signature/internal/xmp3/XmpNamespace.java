package com.belvovio.signature.internal.xmp3;

/**
 * PREFIX is the start of every key in XmpPropertyNames, so changing it renames all of them.
 */
class XmpNamespace {
    /**
     * The prefix for Basic schema namespace.
     */
    public static final String PREFIX = "xmp";
}
