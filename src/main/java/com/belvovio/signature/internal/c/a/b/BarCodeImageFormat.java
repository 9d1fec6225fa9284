package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies the barcode image format.
 */
public enum BarCodeImageFormat {
    BMP(0),
    GIF(1),
    JPEG(2),
    PNG(3),
    TIFF(4),
    TIFF_IN_CMYK(5),
    EMF(6),
    SVG(7);

    /**
     * Codes 0 to 7 follow declaration order, so getValue() equals ordinal() for every constant.
     */
    private final int value;

    BarCodeImageFormat(int value) {
        this.value = value;
    }

    /**
     * Returns the integer value of the BarCodeImageFormat according to its definition
     *
     * @return the integer value of the BarCodeImageFormat.
     */
    public int getValue() {
        return value;
    }
}
