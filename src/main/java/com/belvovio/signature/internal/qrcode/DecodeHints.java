/*
 * Bundles the options for one decode attempt: flags choosing which image variants to try, the
 * barcode type, and an AbortCheck that starts as a NeverAbortCheck.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

class DecodeHints {

    public boolean tryBinarize = true;
    public boolean tryInverted = false;
    public boolean tryRotated = false;
    public boolean tryDownscaled = false;
    AbortCheck pointCallback = new NeverAbortCheck();
    public boolean multiFormat;
    public boolean thinBinarize = true;

    public BaseDecodeType decodeType;

    public DecodeHints() {
    }

    /**
     * Copies field by field and shares the same AbortCheck object; multiFormat and thinBinarize
     * are not assigned here, so they keep their declared initial values.
     */
    public DecodeHints(DecodeHints o) {
        this.decodeType = o.decodeType;
        this.tryBinarize = o.tryBinarize;
        this.tryInverted = o.tryInverted;
        this.tryRotated = o.tryRotated;
        this.tryDownscaled = o.tryDownscaled;
        this.pointCallback = o.pointCallback;
    }

}
