package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Definition object for a raster image
 *
 */
public class ImageDefinitionEntity extends OwnedObjectEntity {
    /**
     * NaN marks an absent pixel size. The getters turn it into null, not 0.
     */
    private double defaultSize1PixelV = Double.NaN;
    private double defaultSize1PixelU = Double.NaN;


    private String fileName;

    /**
     * Raw value with no enum mapping in this class.
     */
    private short resolutionUnits;

    /**
     * Both pixel sizes default to 0.0 and the file name to null.
     */
    private double imageSizeU;

    private double imageSizeV;

    public ImageDefinitionEntity() {
        // Every instance is owned with the IMAGEDEF object type.
        this.setOwner(com.belvovio.signature.internal.cad.dwg.DwgObjectType.IMAGEDEF);
    }

    /**
     * Gets the name of the image file
     *
     */
    @EntityLabel(name = "getFileName")
    public final String getFileName() {
        return this.fileName;
    }


    /**
     * Gets the resolution units
     *
     */
    @EntityLabel(name = "getResolutionUnits")
    public final short getResolutionUnits() {
        return this.resolutionUnits;
    }

    /**
     * Gets the image size in pixels (U)
     *
     */
    @EntityLabel(name = "getImageSizeU")
    public final double getImageSizeU() {
        return this.imageSizeU;
    }


    /**
     * Gets the image size in pixels (V)
     *
     */
    @EntityLabel(name = "getImageSizeV")
    public final double getImageSizeV() {
        return this.imageSizeV;
    }


    /**
     * Gets the default size of one pixel (U) (or {@code null})
     *
     */
    @EntityLabel(name = "getDefaultSize1PixelU")
    public final Double getDefaultSize1PixelU() {
        // Returns a boxed value, or null when absent.
        if (DoubleChecks.isNaN(this.defaultSize1PixelU)) {
            return null;
        }

        return this.defaultSize1PixelU;
    }


    /**
     * Gets the default size of one pixel (V) (or {@code null})
     *
     */
    @EntityLabel(name = "getDefaultSize1PixelV")
    public final Double getDefaultSize1PixelV() {
        // Same rule as the U size: NaN becomes null.
        if (DoubleChecks.isNaN(this.defaultSize1PixelV)) {
            return null;
        }

        return this.defaultSize1PixelV;
    }

    @Override
    public int getTypeCode() {
        return 93;
    }
}
