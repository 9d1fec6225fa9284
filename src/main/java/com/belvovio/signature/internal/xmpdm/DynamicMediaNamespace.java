package com.belvovio.signature.internal.xmpdm;

/// <summary>
/// Defines {@code xmp dynamic media} namespace.
/// </summary>
class DynamicMediaNamespace {
    /**
     * Every key in DynamicMediaProperties starts with this prefix followed by a colon.
     */
    public static final String prefix = "xmpDM";
}
