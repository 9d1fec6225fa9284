/*
 * Barcode signing options whose constructors all end with initialize, which calls c(true). The
 * five-argument form first sets left, top, width and height from its arguments.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

public class PdfBarcodeSignOptions extends BarcodeSignOptions {
    @Public
    public PdfBarcodeSignOptions() {
        initialize();
    }

    @Public
    public PdfBarcodeSignOptions(String action) {
        super(action);
        initialize();
    }

    @Public
    public PdfBarcodeSignOptions(String action, int left, int top, int width, int height) {
        super(action);
        setLeft(left);
        setTop(top);

        setWidth(width);
        setHeight(height);
        initialize();
    }

    private void initialize() {
        this.c(true);
    }

}
