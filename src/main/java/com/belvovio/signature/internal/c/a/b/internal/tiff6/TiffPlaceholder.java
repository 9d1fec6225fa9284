/*
 * Declares an empty package-private class with no members.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

class TiffPlaceholder {
}
