/*
 * Exposes an image entity whose geometry and display fields are stored in ImageEntityBase. Each
 * override here delegates to the base and tags the method with an EntityLabel carrying its own
 * name. The constructor fills the four geometry slots with new points, so reading geometry before
 * any set yields empty points rather than null. The base getters for wipeout brightness, contrast
 * and fade map the stored sentinel -32768 to defaults of 50, 50 and 0.
 */
package com.belvovio.signature.internal.c.a.a.e.c.b.image;

import com.belvovio.signature.internal.cad.lib.core.formats.drawing.entities.Point2D;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Represents IMAGE section entity.
 */
public class ImageEntity extends ImageEntityBase
{
    private boolean clipped;

    /**
     * Initializes a new instance of the {@link ImageEntity} class.
     */
    public ImageEntity()
    {
        // Runs after the ImageEntityBase constructor has created the empty clip boundary list;
        // these calls go through the overriding setters below.
        setInsertionPoint(new Point3D());
        setVectorU(new Point3D());
        setVectorV(new Point3D());
        setImageSizeInPixels(new Point2D());
    }

    @Override
    @EntityLabel(name = "getClassVersion")
    public int getClassVersion()
    {
        return super.getClassVersion();
    }

    @Override
    @EntityLabel(name = "getInsertionPoint")
    public Point3D getInsertionPoint()
    {
        return super.getInsertionPoint();
    }
    @Override
    @EntityLabel(name = "setInsertionPoint")
    public void setInsertionPoint(Point3D insertionPoint)
    {
        super.setInsertionPoint(insertionPoint);
    }

    @Override
    @EntityLabel(name = "getVectorU")
    public Point3D getVectorU()
    {
        return super.getVectorU();
    }
    @Override
    @EntityLabel(name = "setVectorU")
    public void setVectorU(Point3D vectorU)
    {
        super.setVectorU(vectorU);
    }

    @Override
    @EntityLabel(name = "getVectorV")
    public Point3D getVectorV()
    {
        return super.getVectorV();
    }
    @Override
    @EntityLabel(name = "setVectorV")
    public void setVectorV(Point3D vectorV)
    {
        super.setVectorV(vectorV);
    }

    @Override
    @EntityLabel(name = "getImageSizeInPixels")
    public Point2D getImageSizeInPixels()
    {
        return super.getImageSizeInPixels();
    }
    @Override
    @EntityLabel(name = "setImageSizeInPixels")
    public void setImageSizeInPixels(Point2D imageSize)
    {
        super.setImageSizeInPixels(imageSize);
    }


    @Override
    @EntityLabel(name = "getImageDefReference")
    public String getImageDefReference()
    {
        return super.getImageDefReference();
    }

    @Override
    @EntityLabel(name = "getImageDisplayProp")
    public short getImageDisplayProp()
    {
        return super.getImageDisplayProp();
    }

    @Override
    @EntityLabel(name = "getClippingState")
    public short getClippingState()
    {
        return super.getClippingState();
    }

    /**
     * Delegates to the base, which reports 50 while the field still holds its initial -32768; any
     * other stored value is returned unchanged.
     */
    @Override
    @EntityLabel(name = "getWipeoutBrightness")
    public short getWipeoutBrightness()
    {
        return super.getWipeoutBrightness();
    }

    @Override
    @EntityLabel(name = "getWipeoutContrast")
    public short getWipeoutContrast()
    {
        return super.getWipeoutContrast();
    }

    /**
     * Follows the same sentinel rule as brightness, but an unset fade reads as 0 instead of 50.
     */
    @Override
    @EntityLabel(name = "getFade")
    public short getFade()
    {
        return super.getFade();
    }

    @Override
    @EntityLabel(name = "getImageDefReactorReference")
    public String getImageDefReactorReference()
    {
        return super.getImageDefReactorReference();
    }

    /**
     * Does not override a base method and carries no EntityLabel; it returns this class's own
     * clipped field, which is separate from getClippingState.
     */
    public final boolean isClipped()
    {
        return clipped;
    }


    @Override
    @EntityLabel(name = "getClippingBoundaryType")
    public short getClippingBoundaryType()
    {
        return super.getClippingBoundaryType();
    }

    @Override
    @EntityLabel(name = "getClipBoundariesCount")
    public int getClipBoundariesCount()
    {
        return super.getClipBoundariesCount();
    }

    /**
     * Returns the fixed code 509 and, unlike the accessors above, has no EntityLabel.
     */
    @Override
    public int getTypeCode() {
        return 509;
    }
}
