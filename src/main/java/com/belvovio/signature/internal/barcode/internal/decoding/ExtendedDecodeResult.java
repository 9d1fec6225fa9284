/*
 * Extends TextResult with an incorrectAllowed flag, false by default, and overrides copy() so the
 * flag survives copying.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;

class ExtendedDecodeResult extends TextResult
{
    public boolean incorrectAllowed;
    
    public ExtendedDecodeResult() {
        this.incorrectAllowed = false;
    }
    
    public ExtendedDecodeResult(final SingleDecodeType type, final String text) {
        super(type, text);
        this.incorrectAllowed = false;
    }
    
    /**
     * The flag is taken from the source after the base copy, so copies keep it.
     */
    public ExtendedDecodeResult(final ExtendedDecodeResult item) {
        super(item);
        this.incorrectAllowed = false;
        this.incorrectAllowed = item.incorrectAllowed;
    }
    
    @Override
    public BarcodeRecognitionResult copy() {
        return new ExtendedDecodeResult(this);
    }
}
