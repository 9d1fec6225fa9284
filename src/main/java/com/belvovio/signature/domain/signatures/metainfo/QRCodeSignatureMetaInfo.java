package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;

/**
 * Record of a QR code signature: its text and the name of its QR code type.
 */
public class QRCodeSignatureMetaInfo extends SignatureMetaInfo {

    private String text;
    private String qrCodeType;

    public QRCodeSignatureMetaInfo() {
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    /**
     * Gets the name of the QR code type (as QrCodeTypes knows it).
     */
    public final String getQRCodeType() {
        return qrCodeType;
    }

    public final void setQRCodeType(String value) {
        qrCodeType = value;
    }

    /**
     * A QR code signature with this record's id, bounds, type and text.
     */
    @Override
    public BaseSignature toSignature() {
        return fill(new QrCodeSignature(getGUID()));
    }
}
