package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;

/**
 * Record of a barcode signature: its text and the name of its barcode type.
 */
public class BarcodeSignatureMetaInfo extends SignatureMetaInfo {

    private String text;
    private String barcodeType;

    public BarcodeSignatureMetaInfo() {
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    /**
     * Gets the name of the barcode type (as BarcodeTypes knows it).
     */
    public final String getBarcodeType() {
        return barcodeType;
    }

    public final void setBarcodeType(String value) {
        barcodeType = value;
    }

    /**
     * A barcode signature with this record's id, bounds, type and text.
     */
    @Override
    public BaseSignature toSignature() {
        return fill(new BarcodeSignature(getGUID()));
    }
}
