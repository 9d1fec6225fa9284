/*
 * Code 128 result that extends the one-dimensional text result with a list of data portions, and
 * copies that list along with the inherited label and base fields.
 */
package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.Code128DataPortion;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognition results for Code 128 barcode
 */
public class Code128Result extends TextResult {
    /**
     *  Array of type list for each region with text
     */
    public List<Code128DataPortion> portions = new ArrayList<Code128DataPortion>();

    public Code128Result()
    { }

    public Code128Result(SingleDecodeType type, String text)
    { super(type, text); }

    public Code128Result(Code128Result result)
    {
        super(result);
        // The field initializer has already given this object its own empty list, but addAll
        // copies only references, so both results hold the same portion objects.
        portions.addAll(result.portions);
    }

    @Override
    public BarcodeRecognitionResult copy()
    { return new Code128Result(this); }

}
