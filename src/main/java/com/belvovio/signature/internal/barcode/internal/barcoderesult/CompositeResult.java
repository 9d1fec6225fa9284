/*
 * Composite symbol result that keeps the type and text of its data part and of its linked part
 * beside the inherited overall type and text.
 */
package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition result for composite barcode symbol
 */
public class CompositeResult extends BarcodeResult {
    /**
     *  Data part
     */
    public SingleDecodeType primaryType = DecodeType.NONE;

    public String primaryText = "";

    /**
     *  Linked part
     */
    public SingleDecodeType linkedType = DecodeType.NONE;

    public String linkedText = "";

    /**
     * Both parts start as NONE with empty text until a decoder fills them.
     */
    public CompositeResult()
    { }

    public CompositeResult(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Used by copy(); the base constructor duplicates the region, while the four part fields are
     * plain assignments.
     */
    public CompositeResult(CompositeResult result)
    {
        super(result);
        primaryType = result.primaryType;
        primaryText = result.primaryText;
        linkedType = result.linkedType;
        linkedText = result.linkedText;
    }

    @Override
    public BarcodeRecognitionResult copy()
    { return new CompositeResult(this); }
}
