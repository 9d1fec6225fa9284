package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.TextSignature;

/**
 * Record of a text signature: its text, how it was implemented (shape, watermark, form field ...)
 * and whether it is a native object of the document format.
 */
public class TextSignatureMetaInfo extends SignatureMetaInfo {

    private String text;
    private int signatureImplementation;
    private boolean nativeMode;

    public TextSignatureMetaInfo() {
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final int getSignatureImplementation() {
        return signatureImplementation;
    }

    public final void setSignatureImplementation(int value) {
        signatureImplementation = value;
    }

    public final boolean getNative() {
        return nativeMode;
    }

    public final void setNative(boolean value) {
        nativeMode = value;
    }

    /**
     * A text signature with this record's id, bounds, text and implementation.
     */
    @Override
    public BaseSignature toSignature() {
        TextSignature signature = fill(new TextSignature(getGUID()));
        signature.setText(getText());
        signature.setNative(getNative());
        return signature;
    }
}
