/*
 * Adds no behavior of its own: it passes SimpleBarcodeOptions to DataBarOmniEncoder and inherits
 * its encoding unchanged.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;

public class GenericSymbology extends DataBarOmniEncoder {
    public GenericSymbology(SimpleBarcodeOptions options) {
        super(options);
    }
}
