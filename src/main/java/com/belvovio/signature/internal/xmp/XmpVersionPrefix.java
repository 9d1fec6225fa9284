/*
 * Keeps the stVer prefix as a constant for this package.
 */
package com.belvovio.signature.internal.xmp;

final class XmpVersionPrefix {
    public static final String PREFIX = "stVer";
}
