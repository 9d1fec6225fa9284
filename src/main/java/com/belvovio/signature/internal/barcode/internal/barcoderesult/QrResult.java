package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition results for QR code
 */
public class QrResult extends BarcodeResult {
    /**
     *  Version index ( 0 for Micro QR )
     */
    public int versionIndex = -1;

    /**
     *  Mask index
     */
    public int maskIndex = -1;

    /**
     *  True when at least one error correction applied during control digit validation
     */
    public boolean errorCorrected = false;

    /**
     *  True if symbol was mirrored before recognition
     */
    public boolean mirrored = false;

    public QrResult()
    { }

    public QrResult(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and region, then the version and
     * mask indexes and the two flags are copied.
     */
    public QrResult(QrResult result)
    {
        super(result);
        versionIndex = result.versionIndex;
        maskIndex = result.maskIndex;
        errorCorrected = result.errorCorrected;
        mirrored = result.mirrored;
    }

    /**
     * Returns a QrResult, so copying through the base type keeps the QR fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new QrResult(this); }
}
