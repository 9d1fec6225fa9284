/*
 * Extends CommentIdentifiers with an image fill: a rectangle, an image id, an array of PenRecord
 * entries and raw image bytes. The constructor takes another CommentIdentifiers and carries over
 * its identifier and data. After that, the setters fill in the fill-specific fields. All four
 * fields join the inherited ones in equality and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PenRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ImageFillRecord extends CommentIdentifiers {
    private Rectangle2 brush;
    private long imageId;
    private PenRecord[] images;
    private byte[] imageData;

    public ImageFillRecord(CommentIdentifiers source) {
        super(source);
        // After the super call, the identifier and comment data are copied through the setters, so
        // the new record starts with the same comment values as source. Source must not be null,
        // since its getters are called here.
        setCommentIdentifier(source.getCommentIdentifier());
        setCommentData(source.getCommentData());
    }

    public final Rectangle2 getBrush() {
        return brush;
    }

    public final void setBrush(Rectangle2 value) {
        brush = value;
    }

    public final long getImageId() {
        return imageId;
    }

    public final void setImageId(long value) {
        imageId = value;
    }

    public final PenRecord[] getImages() {
        return images;
    }

    public final void setImages(PenRecord[] value) {
        images = value;
    }

    public final byte[] getImageData() {
        return imageData;
    }

    public final void setImageData(byte[] value) {
        imageData = value;
    }

    protected final boolean equalsFields(ImageFillRecord value) {
        // The PenRecord array goes through objectArraysEqual and the byte array through
        // byteArraysEqual, both in place of reference comparison.
        return super.equalsFields(value)
                && ObjectUtils.safeEquals(brush, value.brush)
                && imageId == value.imageId
                && DocumentUtils.objectArraysEqual(images, value.images)
                && DocumentUtils.byteArraysEqual(imageData, value.imageData);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((ImageFillRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (brush != null ? brush.hashCode() : 0);
        result = (result * 397) ^ (int) imageId;
        result = (result * 397) ^ ((images != null) ? SystemArray.wrap((Object) images).hashCode() : 0);
        // The byte array is wrapped without the Object cast used for the PenRecord array, which
        // selects the byte[] overload of SystemArray.wrap. A null array gives 0.
        result = (result * 397) ^ ((imageData != null) ? SystemArray.wrap(imageData).hashCode() : 0);
        return result;
    }
}
