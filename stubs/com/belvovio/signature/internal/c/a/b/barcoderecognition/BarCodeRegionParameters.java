// Stand-in for the barcode engine's barcoderecognition.BarCodeRegionParameters: where a barcode was found.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

import java.awt.Rectangle;

/**
 * Region of a recognized barcode in image pixels.
 */
public final class BarCodeRegionParameters {
    private final Rectangle rectangle;

    BarCodeRegionParameters(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    /**
     * The bounding rectangle of the barcode, a new copy on each call.
     */
    public Rectangle getRectangle() {
        return new Rectangle(rectangle);
    }
}
