/*
 * DataBar result that extends the one-dimensional text result with a stacked flag, and offers a
 * static test of whether a decode type includes any DataBar variant.
 */
package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition result for databar symbol family
 */
public class DatabarResult extends TextResult {
    /**
     *  True if stacked variant
     */
    public boolean stacked = false;

    public DatabarResult()
    { }

    public DatabarResult(SingleDecodeType type, String text)
    { super(type, text); }

    public DatabarResult(DatabarResult result)
    {
        // The super call copies the label and base fields before the stacked flag is set.
        super(result);
        stacked = result.stacked;
    }

    @Override
    public BarcodeRecognitionResult copy()
    { return new DatabarResult(this); }

    /**
     * Passes all seven DataBar variants, four plain and three stacked, to type.containsAny and
     * returns its answer; a null type throws NullPointerException.
     */
    public static boolean isDatabarType(BaseDecodeType type) {
        return type.containsAny(DecodeType.DATABAR_OMNI_DIRECTIONAL,
                DecodeType.DATABAR_TRUNCATED,
                DecodeType.DATABAR_LIMITED,
                DecodeType.DATABAR_EXPANDED,
                DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL,
                DecodeType.DATABAR_STACKED,
                DecodeType.DATABAR_EXPANDED_STACKED);
    }
}
