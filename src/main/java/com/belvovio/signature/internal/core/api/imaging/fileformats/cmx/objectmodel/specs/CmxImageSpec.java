package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.BooleanUtils;

import java.util.Arrays;

/**
 * Placed image with boxes, matrix and raster images. The matrix and images array are stored and
 * returned as the very references passed in or out.
 */
public class CmxImageSpec implements ICmxObjectSpec {
    /**
     * The bound box
     */
    private RectangleF boundBox = new RectangleF();
    /**
     * The crop box
     */
    private final RectangleF cropBox = new RectangleF();
    /**
     * The transformation matrix
     */
    private Matrix matrix;
    /**
     * The type of image
     */
    private int imageType;
    /**
     * The image data array
     */
    private CmxRasterImage[] images;
    /**
     * Is the image CMX3 format
     */
    private boolean cmx3Image;

    /**
     * Gets the bound box
     *
     * @return the bound box
     */
    public final RectangleF getBoundBox() {
        // boundBox goes through Clone() on both get and set, whereas cropBox below hands out the
        // held instance.
        return this.boundBox.Clone();
    }

    /**
     * Sets the bound box
     */
    public final void setBoundBox(RectangleF value) {
        // A null value throws NullPointerException. This field may be reassigned, unlike the final
        // cropBox.
        this.boundBox = value.Clone();
    }

    /**
     * Gets the crop box
     *
     * @return the crop box
     */
    public final RectangleF getCropBox() {
        return this.cropBox;
    }

    /**
     * Sets the crop box
     */
    public final void setCropBox(RectangleF value) {
        // cropBox is final, so the value is passed to CloneTo with the held instance instead of
        // replacing it. Null throws NullPointerException.
        value.CloneTo(this.cropBox);
    }

    /**
     * Gets the transformation matrix
     *
     * @return the transformation matrix
     */
    public final Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * Sets the transformation matrix
     */
    public final void setMatrix(Matrix value) {
        this.matrix = value;
    }

    /**
     * Gets the image type
     *
     * @return the image type
     */
    public final int getImageType() {
        return this.imageType;
    }

    /**
     * Sets the image type
     */
    public final void setImageType(int value) {
        this.imageType = value;
    }

    /**
     * Gets the image data array
     *
     * @return the image data array
     */
    public final CmxRasterImage[] getImages() {
        return this.images;
    }

    /**
     * Sets the image data array
     */
    public final void setImages(CmxRasterImage[] value) {
        this.images = value;
    }

    /**
     * Returns true if CMX3 image
     *
     * @return true if CMX3 image, otherwise false.
     */
    public final boolean isCmx3Image() {
        return this.cmx3Image;
    }

    /**
     * Sets the flag indicating if CMX3 image
     */
    public final void setCmx3Image(boolean value) {
        this.cmx3Image = value;
    }

    // Diagnostics methods

    /**
     * Get string description of the object
     *
     * @return the string description of spec
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

    /**
     * Returns the image data array.
     *
     * @return the image data array.
     */
    public CmxRasterImage[] toArray() {
        // Returns the same array as getImages(), not a copy.
        return this.images;
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxImageSpec))
            return false;

        CmxImageSpec spec = (CmxImageSpec) obj;

        // Arrays.equals compares images element by element with CmxRasterImage.equals. Two null
        // arrays are equal; null and non-null are not.
        return this.imageType == spec.imageType
                && this.cmx3Image == spec.cmx3Image
                && TypeUtils.valueEquals(this.boundBox, spec.boundBox)
                && TypeUtils.valueEquals(this.cropBox, spec.cropBox)
                && TypeUtils.valueEquals(this.matrix, spec.matrix)
                && Arrays.equals(this.images, spec.images);
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Hashes the result of getBoundBox(), which goes through Clone(), rather than the field
        // directly.
        int hash = this.getBoundBox().hashCode();
        hash = (hash * 397) ^ this.cropBox.hashCode();
        // A null matrix or images array contributes 0, so an unset field never throws here.
        hash = (hash * 397) ^ (this.matrix != null ? this.matrix.hashCode() : 0);
        hash = (hash * 397) ^ PixelFormatNames.getType(this.imageType);
        hash = (hash * 397) ^ (this.images != null ? Arrays.hashCode( this.images) : 0);
        hash = (hash * 397) ^ BooleanUtils.toInt32(this.cmx3Image);
        return hash;
    }
}
