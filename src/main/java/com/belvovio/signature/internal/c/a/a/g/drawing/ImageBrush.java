package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;

/// <summary>
/// Brush which has something like texture;
/// </summary>
public class ImageBrush extends PatternBrush {
    private byte[] imageData;
    private float threshold;
    private Color2[] brushes;
    private FloatRectangle transform;

    /// <summary>
    /// Initializes a new instance of the <see cref="ImageBrush"/> class.
    /// </summary>
    /// <param name="imagePathOrBase64">The packed image data.</param>
    public ImageBrush(byte[] imagePathOrBase64) {
        this(imagePathOrBase64, 0);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ImageBrush"/> class.
    /// </summary>
    /// <param name="imagePathOrBase64">The packed image data.</param>
    /// <param name="length">The length.</param>
    public ImageBrush(byte[] imagePathOrBase64, int length) {
        super(2);
        // The lowest finite float, matching the documented default of no threshold.
        threshold = -Float.MAX_VALUE;
        // prependTransform writes into this field through copyTo, so the field starts from copy()
        // of FloatRectangle.empty rather than from the shared value itself.
        transform = FloatRectangle.empty.copy();
        // Kept by reference; getImageData returns the same array.
        imageData = imagePathOrBase64;
        setStyle(new Matrix2());
        // Defaults to 0 when the one-argument constructor is used.
        setLength(length);
    }

    /// <summary>
    /// The packed image data.
    /// </summary>
    public byte[] getImageData() {
        return imageData;
    }

    /// <summary>
    /// The alpha threshold for drawing. Default is no threshold;
    /// </summary>
    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /// <summary>
    /// Custom colors.
    /// </summary>
    public Color2[] getBrushes() {
        return brushes;
    }

    public void setBrushes(Color2[] brushes) {
        this.brushes = brushes;
    }

    /// <summary>
    /// Transformation for the image brush;
    /// </summary>
    public FloatRectangle getTransform() {
        return transform;
    }

    public void prependTransform(FloatRectangle transform) {
        transform.copyTo(this.transform);
    }

}
