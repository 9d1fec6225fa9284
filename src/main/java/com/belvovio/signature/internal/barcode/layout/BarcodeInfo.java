/*
 * Extends a scan result with a table kind and an index derived from its length: when
 * DecodeSettings.isSecondTable accepts the length, kind is 2 and index comes from localIndex;
 * otherwise kind is 1 and the length itself becomes the index.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;

public class BarcodeInfo extends BarcodeResult {
    public int kind = 0;
    public int index = -1;

    public BarcodeInfo(BarcodeResult arg0) {
        super(arg0);

        if (com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.DecodeSettings.isSecondTable(this.length)) {
            this.kind = 2;
            this.index = com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.DecodeSettings.localIndex(this.length);
        } else {
            this.kind = 1;
            this.index = this.length;
        }
    }

    public BarcodeInfo(BarcodeInfo arg0) {
        super(arg0);

        this.kind = arg0.kind;
        this.index = arg0.index;
    }
}
