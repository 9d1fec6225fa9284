package com.belvovio.signature.internal.barcode.internal.decoding;

/**
 * Represents size and multiplier of image for scaling.
 */
class ScaledImageSettings {
    /**
     * Size of the image.
     */
    private com.belvovio.signature.internal.vendor.imaging.barcode.internal.geometry.IntList size;
    
    /**
     * Gets the size.
     */
    public com.belvovio.signature.internal.vendor.imaging.barcode.internal.geometry.IntList getSize() {
        return size;
    }

    /**
     * Sets the size.
     */
    public void setSize(com.belvovio.signature.internal.vendor.imaging.barcode.internal.geometry.IntList value) {
        // Stores the reference as given; later changes to the list show through.
        size = value;
    }

    /**
     * Horizontal scale.
     */
    private float scaleX;
    
    /**
     * Gets the horizontal scale.
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the horizontal scale.
     */
    public void setScaleX(float value) {
        // Any float is accepted; zero, negative and NaN are not checked here.
        scaleX = value;
    }

    /**
     * Vertical scale.
     */
    private float scaleY;
    
    /**
     * Gets the vertical scale.
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Sets the vertical scale.
     */
    public void setScaleY(float value) {
        scaleY = value;
    }

    /**
     * Initializes a new instance of the {@link ScaledImageSettings} class.
     */
    public ScaledImageSettings(com.belvovio.signature.internal.vendor.imaging.barcode.internal.geometry.IntList size, float scaleX, float scaleY) {
        // Values are stored unchecked, and size keeps the caller's reference.
        this.size = size;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
