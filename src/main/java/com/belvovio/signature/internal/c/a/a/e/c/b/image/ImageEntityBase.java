package com.belvovio.signature.internal.c.a.a.e.c.b.image;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.lib.core.formats.drawing.entities.Point2D;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.lib.core.util.collections.sorted.ItemList;

/**
 * Represents IMAGE section base entity.
 */
public class ImageEntityBase extends CadEntity
{
    private int classVersion;
    private Point3D insertionPoint;
    private Point3D vectorU;
    private Point3D vectorV;
    private Point2D imageSizeInPixels;
    private String imageDefReference;
    private short imageDisplayProp;
    private short clippingState;
    /**
     * The value -32768 (Short.MIN_VALUE) marks "not set". These three fields are public, so
     * callers can write the marker back to get the getter defaults again.
     */
    public short wipeoutBrightness = -32768;
    public short wipeoutContrast = -32768;
    public short fade = -32768;
    private String imageDefReactorReference;
    private short clippingBoundaryType;
    private int clipBoundariesCount;
    /**
     * This list is separate from clipBoundariesCount. Nothing here keeps the count equal to the
     * list size.
     */
    private ItemList<Point2D> clipBoundaries;

    /**
     * Initializes a new instance of the {@link ImageEntityBase} class.
     */
    public ImageEntityBase()
    {
        // Starts with an empty list, so getClipBoundaries is non-null on a new instance.
        // setClipBoundaries may still replace it with null.
        setClipBoundaries(new ItemList<Point2D>());
    }

    /**
     * Gets the clip boundary type.
     *
     * @return The clip boundary type.
     */
    public short getClippingBoundaryType()
    {
        return clippingBoundaryType;
    }

    /**
     * Gets the wipeout brightness.
     *
     * @return The wipeout brightness.
     */
    public short getWipeoutBrightness()
    {
        // Only the exact marker is replaced. For example, a stored -32768 returns 50 and a stored
        // 70 returns 70. Other negative values pass through unchanged.
        return -32768 == wipeoutBrightness ? ((short) 50) : wipeoutBrightness;
    }

    /**
     * Gets the class version.
     *
     * @return The class version.
     */
    public int getClassVersion()
    {
        return classVersion;
    }

    /**
     * Gets the clip boundaries for rectangle clip.
     *
     * @return The clip boundaries for rectangle clip.
     */
    public final ItemList<Point2D> getClipBoundaries()
    {
        // Returns the live list, so a caller's additions or removals change this entity.
        return clipBoundaries;
    }

    /**
     * Sets the clip boundaries for rectangle clip.
     *
     * @param clipBoundaries The value of clip boundaries for rectangle clip.
     */
    public final void setClipBoundaries(ItemList<Point2D> clipBoundaries)
    {
        this.clipBoundaries = clipBoundaries;
    }

    /**
     * Gets the count of clip boundaries.
     *
     * @return The count of clip boundaries.
     */
    public int getClipBoundariesCount()
    {
        return clipBoundariesCount;
    }

    /**
     * Gets the clipping state.
     *
     * @return The clipping state.
     */
    public short getClippingState()
    {
        return clippingState;
    }

    /**
     * Gets the wipeout contrast.
     *
     * @return The wipeout contrast.
     */
    public short getWipeoutContrast()
    {
        // Same rule as brightness. A stored -32768 reads as 50; any other value is returned as
        // stored.
        return -32768 == wipeoutContrast ? ((short) 50) : wipeoutContrast;
    }

    /**
     * Gets the fade.
     *
     * @return The fade
     */
    public short getFade()
    {
        // The default here is 0, not 50. A stored -32768 reads as 0.
        return -32768 == fade ? ((short) 0) : fade;
    }

    /**
     * Gets the image definition reactor reference.
     *
     * @return The image definition reactor reference.
     */
    public String getImageDefReactorReference()
    {
        return imageDefReactorReference;
    }

    /**
     * Gets the image definition reference.
     *
     * @return The image definition reference.
     */
    public String getImageDefReference()
    {
        return imageDefReference;
    }

    /**
     * Gets the image display properties.
     *
     * @return The image display properties.
     */
    public short getImageDisplayProp()
    {
        return imageDisplayProp;
    }

    /**
     * Gets the image size in pixels.
     *
     * @return The image size in pixels.
     */
    public Point2D getImageSizeInPixels()
    {
        // Null on a bare ImageEntityBase, because only ImageEntity's constructor sets it.
        return imageSizeInPixels;
    }

    /**
     * Sets the image size in pixels.
     *
     * @param imageSizeInPixels The value of image size in pixels.
     */
    public void setImageSizeInPixels(Point2D imageSizeInPixels)
    {
        // Stores the reference as given. Later changes to the passed Point2D show through this
        // entity.
        this.imageSizeInPixels = imageSizeInPixels;
    }

    /**
     * Gets the insertion point.
     *
     * @return The insertion point.
     */
    public Point3D getInsertionPoint()
    {
        // Null on a bare ImageEntityBase, because only ImageEntity's constructor sets it.
        return insertionPoint;
    }

    /**
     * Sets the insertion point.
     *
     * @param insertionPoint The value of insertion point.
     */
    public void setInsertionPoint(Point3D insertionPoint)
    {
        this.insertionPoint = insertionPoint;
    }

    /**
     * Gets the vector U.
     *
     * @return The vector u.
     */
    public Point3D getVectorU()
    {
        return vectorU;
    }

    /**
     * Sets the vector u.
     *
     * @param vectorU The vector u.
     */
    public void setVectorU(Point3D vectorU) {
        this.vectorU = vectorU;
    }

    /**
     * Gets the vector V.
     *
     * @return The vector V.
     */
    public Point3D getVectorV()
    {
        return vectorV;
    }

    /**
     * Sets the vector V.
     *
     * @param vectorV The vector V.
     */
    public void setVectorV(Point3D vectorV)
    {
        this.vectorV = vectorV;
    }
}
