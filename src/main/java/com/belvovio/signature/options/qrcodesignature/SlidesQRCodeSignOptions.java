package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Slides presentation documents.
 */
public class SlidesQRCodeSignOptions extends QRCodeSignOptions {

    /**
     * Relies wholly on the base constructor's QR defaults and adds no state of its own.
     */
    @Public
    public SlidesQRCodeSignOptions() {
    }

    @Public
    public SlidesQRCodeSignOptions(String text) {
        super(text);
    }
}
