package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Raster image reference
 *
 */
public class ImageEntity extends ExtrudedEntity {

    /**
     * Short.MIN_VALUE marks an unset value. Storing Short.MIN_VALUE explicitly cannot be told
     * apart from leaving it unset. The fields are public; fade has no getter here that maps the
     * marker, so readers must check for Short.MIN_VALUE themselves.
     */
    public short brightness = Short.MIN_VALUE;
    public short contrast = Short.MIN_VALUE;
    public short fade = Short.MIN_VALUE;
    private int sentinel = Integer.MIN_VALUE;

    /**
     * Clipping boundary corners in 2D. The list starts empty.
     */
    private ItemList2<Point2D2> clippingBoundaries;
    /**
     * These raw shorts and the reference strings have no setters in this class; they read 0 or
     * null until assigned.
     */
    private short clippingBoundaryType;
    private short displayFlags;
    private short clippingState;
    private String imageDefReactorReference;
    private String imageDefReference;
    private Point3D insertionPoint;
    /**
     * Both sizes default to 0.0.
     */
    private double imageSizeU;
    private double imageSizeV;
    private Point3D uVector;
    private Point3D vVector;

    public ImageEntity() {
        // The insertion point, both vectors and the boundary list start non-null.
        this.setInsertionPoint(new Point3D());
        this.setUVector(new Point3D());
        this.setVVector(new Point3D());
        this.setClippingBoundaries(new ItemList2<>());
    }

    public final ItemList2<Point2D2> getClippingBoundaries() {
        // Returns the live list, not a copy, so changes to it change this entity.
        return clippingBoundaries;
    }

    public final void setClippingBoundaries(ItemList2<Point2D2> value) {
        // Keeps the given reference as is. Passing null makes the getter return null.
        clippingBoundaries = value;
    }

    /**
     * Gets the clipping boundary type
     *
     */
    @EntityLabel(name = "getClippingBoundaryType")
    public final short getClippingBoundaryType() {
        return this.clippingBoundaryType;
    }


    /**
     * Gets the image brightness; 50 when not set
     *
     */
    @EntityLabel(name = "getImageBrightness")
    public final short getImageBrightness() {
        // An unset brightness reads as 50. Any other stored value, including out-of-range ones, is
        // returned unchanged.
        if (this.brightness == Short.MIN_VALUE) {
            return 50;
        }

        return this.brightness;
    }


    /**
     * Gets the image contrast; 50 when not set
     *
     */
    @EntityLabel(name = "getImageContrast")
    public final short getImageContrast() {
        // An unset contrast reads as 50, the same as brightness.
        if (this.contrast == Short.MIN_VALUE) {
            return 50;
        }

        return this.contrast;
    }

    /**
     * Gets the display flags
     *
     */
    @EntityLabel(name = "getDisplayFlags")
    public final short getDisplayFlags() {
        return this.displayFlags;
    }


    /**
     * Gets the clipping state of entity
     *
     */
    @EntityLabel(name = "getClippingState")
    public final short getClippingState() {
        return this.clippingState;
    }


    /**
     * Gets a reference to the associated IMAGEDEF_REACTOR object
     *
     */
    @EntityLabel(name = "getImageDefReactorReference")
    public final String getImageDefReactorReference() {
        return this.imageDefReactorReference;
    }


    /**
     * Gets a reference to the associated IMAGEDEF object
     *
     */
    @EntityLabel(name = "getImageDefReference")
    public final String getImageDefReference() {
        return this.imageDefReference;
    }


    /**
     * Gets the insertion point
     *
     */
    @EntityLabel(name = "getInsertionPoint")
    public final Point3D getInsertionPoint() {
        return this.insertionPoint;
    }

    /**
     * Sets the insertion point
     *
     */

    @EntityLabel(name = "setInsertionPoint")
    public final void setInsertionPoint(Point3D value) {
        this.insertionPoint = value;
    }

    /**
     * Gets the "U" Size
     *
     */
    @EntityLabel(name = "getImageSizeU")
    public final double getImageSizeU() {
        return this.imageSizeU;
    }

    /**
     * Gets the "V" Size
     *
     */
    @EntityLabel(name = "getImageSizeV")
    public final double getImageSizeV() {
        return this.imageSizeV;
    }

    /**
     * Gets the U vector
     *
     */
    @EntityLabel(name = "getUVector")
    public final Point3D getUVector() {
        return this.uVector;
    }

    /**
     * Sets the U vector
     *
     */

    @EntityLabel(name = "setUVector")
    public final void setUVector(Point3D value) {
        this.uVector = value;
    }

    /**
     * Gets the V vector
     *
     */

    @EntityLabel(name = "getVVector")
    public final Point3D getVVector() {
        return this.vVector;
    }

    /**
     * Sets the V vector
     *
     */

    @EntityLabel(name = "setVVector")
    public final void setVVector(Point3D value) {
        this.vVector = value;
    }

    @Override
    public int getTypeCode() {
        return 92;
    }
}
