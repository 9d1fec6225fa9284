package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Words documents.
 */
public class WordsQRCodeSignOptions extends QRCodeSignOptions {

    /**
     * Only the QR defaults from the base constructor apply here.
     */
    @Public
    public WordsQRCodeSignOptions() {
    }

    @Public
    public WordsQRCodeSignOptions(String text) {
        super(text);
    }
}
