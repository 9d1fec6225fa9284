/*
 * Is Weight31ChecksumSecond unchanged; the constructor only forwards the value to it.
 */
package com.belvovio.signature.internal.barcode.checksum;

class IsbnSymbology extends Weight31ChecksumSecond {
    public IsbnSymbology(final String value) {
        super(value);
    }
}
