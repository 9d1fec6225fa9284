package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Disposable;

/**
 * Brush that draws an image limited to the overlap of the image bounds and a destination
 * rectangle.
 */
@Attribute2
public final class TextureBrush2 extends Brush2 {
    private final RectangleF2 bounds = new RectangleF2();
    private Image2 image;
    private ObjectRecord imageAttributes;

    /**
     * Creates texture brush
     *
     * @param image Image the brush will draw.
     */
    public TextureBrush2(Image2 image) {
        // The wrap mode defaults to 0.
        this(image, 0);
    }

    /**
     * Creates texture brush
     *
     * @param image    Image the brush will draw.
     * @param wrapMode Wrap mode.
     */
    public TextureBrush2(Image2 image, int wrapMode) {
        // The default destination is a square from the origin with side 1024 * 1024 * 2048 =
        // 2147483648, so image bounds inside that square are kept whole.
        this(image, wrapMode, new RectangleF2(0, 0, 1024 * 1024 * 2048f, 1024 * 1024 * 2048f));
    }

    /**
     * Creates texture brush
     *
     * @param image    Image the brush will draw.
     * @param wrapMode Wrap mode.
     */
    public TextureBrush2(Image2 image, int wrapMode, RectangleF2 dstRect) {
        // The image attributes default to a new ObjectRecord.
        this(image, dstRect, wrapMode, new ObjectRecord());
    }

    /**
     * Creates texture brush
     *
     * @param image    Image the brush will draw.
     * @param wrapMode Wrap mode.
     */
    public TextureBrush2(Image2 image, int wrapMode, Rectangle2 dstRect) {
        this(image, wrapMode, RectangleF2.to_RectangleF(dstRect));
    }

    /**
     * Creates texture brush
     *
     * @param image  Image the brush will draw.
     * @param dstRec Destination rectangle.
     */
    public TextureBrush2(Image2 image, RectangleF2 dstRec) {
        this(image, 0, dstRec);
    }

    /**
     * Creates texture brush
     *
     * @param image         Image the brush will draw.
     * @param dstRec        Destination rectangle.
     * @param imageAttribs2 Image attributes.
     */
    public TextureBrush2(Image2 image, RectangleF2 dstRec, ObjectRecord imageAttribs2) {
        this(image, dstRec, 0, imageAttribs2);
    }

    /**
     * Creates texture brush
     *
     * @param image  Image the brush will draw.
     * @param dstRec Destination rectangle.
     */
    public TextureBrush2(Image2 image, Rectangle2 dstRec) {
        this(image, RectangleF2.to_RectangleF(dstRec));
    }

    /**
     * Creates texture brush
     *
     * @param image         Image the brush will draw.
     * @param dstRec        Destination rectangle.
     * @param imageAttribs2 Image attributes.
     */
    public TextureBrush2(Image2 image, Rectangle2 dstRec, ObjectRecord imageAttribs2) {
        this(image, RectangleF2.to_RectangleF(dstRec), imageAttribs2);
    }

    /**
     * Serialization constructor. It leaves image and attributes null and bounds at their default.
     */
    private TextureBrush2(SerializationInfo info, StreamingContext context) {
    }

    /**
     * Every public constructor ends here.
     */
    private TextureBrush2(Image2 image, RectangleF2 dstRect, int wrapMode, ObjectRecord imageAttributes) {
        // These null checks come before image.getBounds, which a null image would fail on.
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (imageAttributes == null) {
            throw new ArgumentNullException("imageAttributes");
        }

        RectangleF2 srcRect = RectangleF2.to_RectangleF(image.getBounds());
        RectangleF2 intersection = RectangleF2.intersect(srcRect, dstRect);

        // An overlap with zero width or zero height is rejected, so the stored bounds never have a
        // zero side.
        if (intersection.getWidth() == 0 || intersection.getHeight() == 0) {
            throw new ArgumentException("The destination rectangle does not intersect the image rectangle");
        }

        this.image = image;

        // The overlap is stored, not dstRect.
        intersection.CloneTo(this.bounds);
        this.imageAttributes = imageAttributes;
        this.setKind(wrapMode);
    }

    public Image2 getImage() {
        return image;
    }

    public ObjectRecord getImageAttributes() {
        return imageAttributes;
    }

    public RectangleF2 getBounds() {
        return bounds;
    }

    @Override
    protected void releaseManagedResources() {
        // Disposing the brush disposes the image passed to the constructor. The caller's image is
        // unusable afterwards. The image is released before the base resources.
        Disposable tmp = image;
        if (tmp != null) {
            tmp.dispose();
        }

        super.releaseManagedResources();
    }
}
