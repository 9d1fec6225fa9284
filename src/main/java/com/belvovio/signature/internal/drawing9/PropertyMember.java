package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.internal.color.Color;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Texture brush (brush type 2) built from encoded image bytes. The decoded image is created on
 * first use and then cached.
 */
public class PropertyMember extends Brush2 {
    /**
     * Initializes a new instance of the {@link PropertyMember} class.
     *
     * @param imageBytes The image bytes.
     */
    public PropertyMember(byte[] imageBytes) {
        this(imageBytes, 0);
    }

    /**
     * Initializes a new instance of the {@link PropertyMember} class.
     *
     * @param imageBytes The image bytes.
     * @param wrapMode   The brush wrapping mode.
     */
    public PropertyMember(byte[] imageBytes, int wrapMode) {
        // Brush type 2 is the Texture constant in BrushType2.
        super(2);
        this.setImageBytes(imageBytes);
        this.setTransform(new Matrix2());
        this.setWrapMode(wrapMode);
    }

    /**
     * Image bytes
     */
    private byte[] imageBytes;

    /**
     * Gets the image bytes.
     */
    public final byte[] getImageBytes() {
        return this.imageBytes;
    }

    /**
     * Sets the image bytes.
     */
    public final void setImageBytes(byte[] value) {
        this.imageBytes = value;
    }

    /**
     * Minimal Value.
     */
    private float minValue = -Float.MAX_VALUE;

    /**
     * Minimal Value.
     */
    public final float getMinValue() {
        return this.minValue;
    }

    /**
     * Minimal Value.
     */
    public final void setMinValue(float value) {
        this.minValue = value;
    }

    private Color[] colors;

    public final Color[] getColors() {
        return this.colors;
    }

    /**
     * Each brush gets its own clone, so changing it through getMatrix never alters the shared
     * defaults.
     */
    private RectangleF2 matrix = RectangleF2.Defaults.Clone();

    public final RectangleF2 getMatrix() {
        return this.matrix;
    }

    /**
     * Image source.
     */
    protected RasterImage2 imageSource;

    /**
     * Gets image source, loading it from the image bytes on first use.
     */
    public RasterImage2 getImageSource() {
        // Decoding happens only once. Later calls return the cached image, even if the image bytes
        // were replaced in the meantime.
        if (this.imageSource == null) {
            this.imageSource = RasterImage2.load(new MemoryStream2(this.getImageBytes()));
        }

        return this.imageSource;
    }
}
