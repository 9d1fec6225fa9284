package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.drawing.RectangleF2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents an image that can be drawn over another one.
 */
@Metadata
public final class ImageDrawing extends TransformableBase {
    /**
     * The bounds.
     */
    private final RectangleF2 destRect;

    /**
     * The image.
     */
    private Image2 image;

    /**
     * The image attributes.
     */
    private DrawingSurface imageAttributes;

    /**
     * Initializes a new instance of the {@link ImageDrawing} class.
     *
     * @param image  The image.
     * @param index  The index in drawing chain.
     * @param bounds An {@link RectangleF2} that specifies the location and size of the image rectangle used to crop or transform the image.
     */
    public ImageDrawing(Image2 image, int index, RectangleF2 bounds) {
        // Each call gets a new DrawingSurface.
        this(image, bounds, index, new DrawingSurface());
    }

    /**
     * Initializes a new instance of the {@link ImageDrawing} class.
     *
     * @param image  The image.
     * @param bounds An {@link RectangleF2} that specifies the location and size of the image rectangle used to crop or transform the image.
     */
    public ImageDrawing(Image2 image, RectangleF2 bounds) {
        // The drawing index defaults to 0.
        this(image, 0, bounds);
    }

    /**
     * Initializes a new instance of the {@link ImageDrawing} class.
     *
     * @param image           The image.
     * @param bounds          The destination rectangular bounds.
     * @param imageAttributes The image attributes.
     */
    public ImageDrawing(Image2 image, RectangleF2 bounds, DrawingSurface imageAttributes) {
        // The drawing index defaults to 0.
        this(image, bounds, 0, imageAttributes);
    }

    /**
     * Initializes a new instance of the {@link ImageDrawing} class.
     *
     * @param image  The image.
     * @param bounds An {@link Rectangle2} that specifies the location and size of the image rectangle used to crop or transform the image.
     */
    public ImageDrawing(Image2 image, Rectangle2 bounds) {
        this(image, RectangleF2.fromRectangle(bounds));
    }

    /**
     * The from image constructor.
     *
     * @param image           The image.
     * @param bounds          The destination bounds.
     * @param index           The index in drawing chain.
     * @param imageAttributes The image attributes.
     */
    private ImageDrawing(Image2 image, RectangleF2 bounds, int index, DrawingSurface imageAttributes) {
        // destRect is final and is only filled in place later, by copyTo.
        this.destRect = new RectangleF2();

        // Both null checks run before image.getBounds and the intersection.
        if (image == null) {
            throw new ArgumentNullException2("image");
        }

        if (imageAttributes == null) {
            throw new ArgumentNullException2("imageAttributes");
        }
        // The destination is clipped to the image's own bounds. For example, an image of 100x50 at
        // the origin with bounds (80,40,50,50) gives (80,40,20,10).
        RectangleF2 intersection = RectangleF2.intersect(RectangleF2.fromRectangle(image.getBounds()), bounds);
        // A zero width or height, including no overlap at all, throws before image, destRect,
        // attributes or index are set.
        if ((intersection.getWidth() != 0) && (intersection.getHeight() != 0)) {
            this.image = image;
            intersection.copyTo(destRect);
            this.imageAttributes = imageAttributes;
            setIndex(index);
        } else {
            throw new ArgumentException2("The destination rectangle does not intersect the image rectangle");
        }
    }

    /**
     * Gets the image.
     */
    public Image2 getImage() {
        return image;
    }

    /**
     * Gets the image attributes.
     */
    public DrawingSurface getImageAttributes() {
        return imageAttributes;
    }

    /**
     * Gets the destination rectangle bounds.
     */
    public RectangleF2 getDestRect() {
        return destRect;
    }

    /**
     * Releases the managed resources, disposing the image.
     */
    @Override
    protected void releaseManagedResources() {
        // The image passed to the constructor is disposed here. The image attributes are not
        // disposed here.
        if (image != null) {
            image.dispose();
        }

        super.releaseManagedResources();
    }
}
