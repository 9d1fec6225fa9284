// Stand-in for the barcode engine's generation.Unit: a length of the barcode image, kept in points.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * A linear size of the barcode image. It is kept in points, so its pixel value follows the
 * resolution of the generation parameters it belongs to.
 */
public final class Unit {
    private final BaseGenerationParameters owner;
    private float points;

    Unit(BaseGenerationParameters owner, float points) {
        this.owner = owner;
        this.points = points;
    }

    /**
     * Sets the size in pixels at the current resolution.
     */
    public void setPixels(float value) {
        this.points = value * 72f / owner.getResolution();
    }

    /**
     * The size in pixels at the current resolution.
     */
    float getPixels() {
        return points * owner.getResolution() / 72f;
    }
}
