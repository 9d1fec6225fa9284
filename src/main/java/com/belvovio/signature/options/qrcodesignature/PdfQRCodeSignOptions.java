/*
 * Adds a constructor that takes text plus a rectangle and sets left, top, width and height through
 * the inherited setters. Every constructor ends by calling initialize, which turns the enabled
 * flag on.
 */
package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for PDF documents.
 */
public class PdfQRCodeSignOptions extends QRCodeSignOptions {

    @Public
    public PdfQRCodeSignOptions() {
        initialize();
    }

    @Public
    public PdfQRCodeSignOptions(String text) {
        super(text);
        initialize();
    }

    @Public
    public PdfQRCodeSignOptions(String text, int left, int top, int width, int height) {
        super(text);
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
        initialize();
    }

    private void initialize() {
        setEnabled(true);
    }
}
