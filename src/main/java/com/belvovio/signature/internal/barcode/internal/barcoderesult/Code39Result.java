package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition results for Code 39 barcode
 */
public class Code39Result extends BarcodeResult {
    /**
     *  Width of one module in pixels
     */
    public int moduleWidth = 4;

    /**
     *  Index of start symbol
     */
    public int startIndex = 0;

    /**
     *  Index of checksum digit
     */
    public int checkIndex = -1;

    public Code39Result()
    { }

    public Code39Result(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and builds a new region, then the
     * Code 39 module width and indexes are copied.
     */
    public Code39Result(Code39Result result)
    {
        super(result);
        moduleWidth = result.moduleWidth;
        startIndex = result.startIndex;
        checkIndex = result.checkIndex;
    }

    /**
     * Returns a Code39Result, so copying through the base type keeps the Code 39 fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new Code39Result(this); }
}
