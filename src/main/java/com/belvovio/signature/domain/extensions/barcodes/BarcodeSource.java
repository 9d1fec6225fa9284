package com.belvovio.signature.domain.extensions.barcodes;

import com.belvovio.signature.utils.common.Public;

/**
 * Source of a complex barcode: an object whose fields make up the code text of a structured
 * barcode. Set as the data of QR code sign options, it is encoded by the complex barcode
 * generator instead of plain text.
 */
public abstract class BarcodeSource {

    @Public
    public BarcodeSource() {
    }

    /**
     * Gets the code text value that the complex barcode generator encodes.
     *
     * @return The code text value.
     */
    @Public
    public abstract Object getValue();
}
