/*
 * Shared base for symbol-specific results that adds no fields of its own; each constructor hands
 * type, text or a source result to BarcodeRecognitionResult.
 */
package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Common base for symbol-specific recognition results
 */
public class BarcodeResult extends BarcodeRecognitionResult {
    public BarcodeResult()
    { }

    public BarcodeResult(SingleDecodeType type, String text)
    { super(type, text); }

    public BarcodeResult(BarcodeResult result)
    {
        super(result);
    }

    /**
     * Yields a plain BarcodeResult, so subclasses override it to keep their own fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new BarcodeResult(this); }

}
