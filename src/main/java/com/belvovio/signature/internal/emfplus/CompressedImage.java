/*
 * Holds an EMF+ image as its raw encoded bytes and turns them into bitmaps on demand. The bytes
 * are the only state: getSource decodes them, getColor wraps that result, and getBytes,
 * sizeInBytes, equals and hashCode all read the same array.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.compat.api.slides.internal.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;

public final class CompressedImage extends EmfPlusDataBase {
    private byte data[];

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * Decodes the stored bytes again on every call by loading them from a new in-memory stream, so
     * callers get a fresh bitmap each time rather than a cached one.
     */
    @Override
    public RasterBitmap getSource() {
        return (RasterBitmap) com.belvovio.signature.internal.drawing8.RasterImage2.load(new com.belvovio.signature.internal.io4.MemoryStream2(getData()));
    }

    /**
     * Calls getSource, so every call decodes the bytes again and wraps the result in a new
     * Bitmap2.
     */
    @Override
    public Image2 getColor() {
        return new com.belvovio.signature.internal.compat.api.slides.internal.graphics.Bitmap2(this.getSource());
    }

    @Override
    public byte[] getBytes() {
        return getData();
    }

    private boolean isDataEqual(CompressedImage g) {
        return com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(getData(), g.getData());
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Since the class is final, the instance check accepts only CompressedImage objects, and
        // two images are equal when their byte contents match.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, CompressedImage.class) && isDataEqual((CompressedImage) obj);
    }

    @Override
    public int hashCode() {
        return (getData() != null ? com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray.wrap(getData()).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // The record's size is simply the byte count; unset data counts as 0 bytes instead of
        // failing.
        return ((getData() != null) ? getData().length : 0);
    }

    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("CompressedImageData: {0}", new Object[]{getData()});
    }
}
