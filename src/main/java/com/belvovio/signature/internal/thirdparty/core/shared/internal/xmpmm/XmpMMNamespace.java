/*
 * Holds the xmpMM prefix that XmpMMSchema passes to its base constructor.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.xmpmm;

class XmpMMNamespace {
    public static final String prefix = "xmpMM";
}
