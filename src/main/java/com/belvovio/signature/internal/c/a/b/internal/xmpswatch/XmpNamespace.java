/*
 * Holds the "xmpG" prefix from which the swatch element and attribute names are built.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

class XmpNamespace {

    /** Constant <code>NAMESPACE="xmpG"</code> */
    public static final String NAMESPACE = "xmpG";
}
