/*
 * Adds no behaviour to Ean13Checksum; its constructor only hands the value up.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Iata25Symbology extends Ean13Checksum {
    public Iata25Symbology(final String value) {
        super(value);
    }
}
