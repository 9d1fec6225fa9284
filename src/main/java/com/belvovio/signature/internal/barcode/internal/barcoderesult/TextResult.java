package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Generic result for one-dimensional barcode
 */
public class TextResult extends BarcodeRecognitionResult {
    /**
     *  Label for 12 digit UPCE or UPCA barcode. Empty otherwise
     */
    public String label = "";

    public TextResult()
    { }

    public TextResult(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copies the shared fields through the base constructor, then the label.
     */
    public TextResult(TextResult result)
    {
        super(result);
        label = result.label;
    }

    /**
     * Returns a TextResult, so copying through the base type keeps the label.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new TextResult(this); }
}
