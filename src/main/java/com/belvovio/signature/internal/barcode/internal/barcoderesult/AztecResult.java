package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.engine.core.internal.arrayutil.ErrorText;

/**
 * Recognition results for Aztec symbol
 */
public class AztecResult extends BarcodeResult {
    /**
     *  Read amount of symbol layers
     */
    public int layers  = 0;

    /**
     *  Index in size list for detected layers
     */
    public int sizeIndex  = 0;

    /**
     *  Encoding name or space-delimited list of encoding names used in symbol
     */
    public String encodingName  = ErrorText.empty;

    /**
     *  Subtype of Aztec Rune symbol
     */
    public boolean compact  = false;

    public AztecResult()
    { }

    public AztecResult(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and region, then the layers, size
     * index, encoding name and compact flag are copied.
     */
    public AztecResult(AztecResult result)
    {
        super(result);
        layers = result.layers;
        sizeIndex = result.sizeIndex;
        encodingName = result.encodingName;
        compact = result.compact;
    }

    /**
     * Returns an AztecResult, so copying through the base type keeps the Aztec fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new AztecResult(this); }
}
