// Stand-in for the barcode engine's generation.Pdf417Parameters: PDF417 layout settings.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * PDF417 settings. The aspect ratio is the height of one PDF417 row in modules.
 */
public final class Pdf417Parameters {
    private float aspectRatio = 3f;

    public void setAspectRatio(float value) {
        aspectRatio = value;
    }

    float getAspectRatio() {
        return aspectRatio;
    }
}
