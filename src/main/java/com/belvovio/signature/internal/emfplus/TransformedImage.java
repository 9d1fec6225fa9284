/*
 * Pairs an EMF+ 2x3 transform matrix with the bitmap it applies to. The record's size is the sum
 * of the two parts' sizes, and equality and hashing combine both, with a null part giving 0 in the
 * hash and size.
 */
package com.belvovio.signature.internal.emfplus;

public final class TransformedImage extends EmfPlusData {
    private Matrix2x3 matrix;

    public final Matrix2x3 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Matrix2x3 value) {
        matrix = value;
    }

    private BitmapInfo imageObject;

    public final BitmapInfo getImageObject() {
        return imageObject;
    }

    public final void setImageObject(BitmapInfo value) {
        imageObject = value;
    }

    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("TransformMatrix: {0}, ImageObject: [{1}]", new Object[]{getMatrix(), getImageObject()});
    }

    private boolean isEqualTo(TransformedImage other) {
        // Both parts are compared through ObjectUtils.safeEquals, so the matrix and the image
        // object decide equality together.
        return com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.safeEquals(getMatrix(), other.getMatrix()) &&
                com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.safeEquals(getImageObject(), other.getImageObject());
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so the instance check accepts only TransformedImage objects.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, TransformedImage.class) && isEqualTo((TransformedImage) obj);
    }

    @Override
    public int hashCode() {
        // The matrix hash is multiplied by 397 before the XOR with the image hash. If both parts
        // are null, the hash is 0.
        return ((getMatrix() != null ? getMatrix().hashCode() : 0) * 397) ^ (getImageObject() != null ? getImageObject().hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Has no fixed header. An unset matrix or image adds nothing, so a record with neither
        // part set reports 0 bytes.
        int result = 0;
        if (getMatrix() != null) {
            result += getMatrix().sizeInBytes();
        }
        if (getImageObject() != null) {
            result += getImageObject().sizeInBytes();
        }
        return result;
    }
}
