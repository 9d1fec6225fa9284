/*
 * Behaves exactly as Ean13Checksum; the constructor just passes the value on.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Interleaved25Symbology extends Ean13Checksum {
    public Interleaved25Symbology(final String value) {
        super(value);
    }
}
