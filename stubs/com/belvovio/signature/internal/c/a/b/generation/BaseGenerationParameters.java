// Stand-in for the barcode engine's generation.BaseGenerationParameters: image-wide generation settings.
package com.belvovio.signature.internal.c.a.b.generation;

import java.awt.Color;

/**
 * Image-wide settings: resolution, background color and the barcode parameters.
 */
public class BaseGenerationParameters {
    private float resolution = 96f;
    private Color backColor = Color.WHITE;
    private final BarcodeParameters barcode;

    BaseGenerationParameters() {
        barcode = new BarcodeParameters(this);
    }

    public BarcodeParameters getBarcode() {
        return barcode;
    }

    /**
     * Resolution of the image in dots per inch. Lengths are kept in points, so a higher
     * resolution gives a larger image.
     */
    public float getResolution() {
        return resolution;
    }

    public void setResolution(float value) {
        if (!(value > 0)) {
            throw new IllegalArgumentException("Resolution could not be less or equal to zero.");
        }
        resolution = value;
    }

    public Color getBackColor() {
        return backColor;
    }

    /**
     * Sets the background; the image is written without alpha, so only the RGB part is kept.
     */
    public void setBackColor(Color value) {
        backColor = new Color(value.getRGB());
    }
}
