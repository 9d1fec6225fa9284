/*
 * Adds nothing to Weight31ChecksumSecond beyond a constructor that forwards the value.
 */
package com.belvovio.signature.internal.barcode.checksum;

class IssnSymbology extends Weight31ChecksumSecond {
    public IssnSymbology(final String value) {
        super(value);
    }
}
