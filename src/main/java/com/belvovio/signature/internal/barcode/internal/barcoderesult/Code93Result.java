package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition results for Code 93 barcode
 */
public class Code93Result extends BarcodeResult {
    /**
     *  Order of the first symbol on the left
     */
    public int leftOffset = -1;

    /**
     *  Order of the first symbol on the right
     */
    public int rightOffset = -1;

    /**
     *  Index of checksum digit
     */
    public int checksumIndex = -1;

    public Code93Result()
    { }

    public Code93Result(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and region, then the two offsets
     * and the checksum index are copied.
     */
    public Code93Result(Code93Result result)
    {
        super(result);
        leftOffset = result.leftOffset;
        rightOffset = result.rightOffset;
        checksumIndex = result.checksumIndex;
    }

    /**
     * Returns a Code93Result, so copying through the base type keeps the Code 93 fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new Code93Result(this); }
}
