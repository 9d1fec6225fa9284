package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.MetadataOptions;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

/**
 * Class used to store properties for the image
 */
public class Entity2 {
    private double verticalResolution = 72.0;
    private double horizontalResolution = 72.0;
    private boolean resolutionSettingsPresent = false;
    private String[] tags;
    private int frameCount = 0;
    private int bitsPerPixel = 24;
    private int[] palette;
    private XmpMetadata xmpData;
    private boolean forceRgb = false;

    /**
     * Creates the properties from metadata options that contain user defined values
     * @param metadataOptions Metadata options
     */
    public Entity2(MetadataOptions metadataOptions) {
        // metadataOptions must not be null, since it is dereferenced here. Bits per pixel and the
        // force-RGB flag are not read from it, so they keep 24 and false.
        ResolutionSettings resolutionSettings = metadataOptions.getResolutionSettings();
        // Without resolution settings the flag stays false and both resolutions keep their 72.0
        // defaults.
        resolutionSettingsPresent = resolutionSettings != null;
        if (resolutionSettingsPresent) {
            verticalResolution = resolutionSettings.getVerticalResolution();
            horizontalResolution = resolutionSettings.getHorizontalResolution();
        }
        // The palette is set only here; the class has no setter for it.
        palette = metadataOptions.getValues();
        tags = metadataOptions.getNames();
        frameCount = metadataOptions.getFrameCount();
        xmpData = metadataOptions.getXmpData();
    }

    /**
     * Parameterless constructor
     */
    public Entity2() {
    }

    /**
     * Gets XMP data
     * @return XMP metadata
     */
    public XmpMetadata getXmpData() {
        return xmpData;
    }

    /**
     * Sets XMP data
     * @param xmpData XMP metadata
     */
    public void setXmpData(XmpMetadata xmpData) {
        this.xmpData = xmpData;
    }

    /**
     * Gets vertical resolution
     * @return Vertical resolution
     */
    public double getVerticalResolution() {
        return verticalResolution;
    }

    /**
     * Sets vertical resolution
     * @param verticalResolution Vertical resolution
     */
    public void setVerticalResolution(double verticalResolution) {
        // Unlike setResolution, this setter leaves the present flag unchanged.
        this.verticalResolution = verticalResolution;
    }

    /**
     * Gets horizontal resolution
     * @return Horizontal resolution
     */
    public double getHorizontalResolution() {
        return horizontalResolution;
    }

    /**
     * Sets horizontal resolution
     * @param horizontalResolution Horizontal resolution
     */
    public void setHorizontalResolution(double horizontalResolution) {
        // Unlike setResolution, this setter leaves the present flag unchanged.
        this.horizontalResolution = horizontalResolution;
    }

    /**
     * Gets whether resolution is stored in image
     * @return TRUE if exists, FALSE otherwise
     */
    public boolean isResolutionSettingsPresent() {
        return resolutionSettingsPresent;
    }

    /**
     * Sets 'resolution stored in image present' flag
     * @param resolutionSettingsPresent 'resolution stored in image present' flag
     */
    public void setResolutionSettingsPresent(boolean resolutionSettingsPresent) {
        // The flag can be set apart from the values, so it may disagree with them.
        this.resolutionSettingsPresent = resolutionSettingsPresent;
    }

    /**
     * Gets image tags data
     * @return Tags data as string array
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Sets tags data
     * @param tags Tags data as string array
     */
    public void setTags(String[] tags) {
        // The array itself is stored, so later changes to it by the caller show through getTags.
        this.tags = tags;
    }

    /**
     * Gets frame count
     * @return Number of frames in image
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Sets frame count
     * @param frameCount Number of frames in image
     */
    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * Gets bits per pixel
     * @return Number of bits per px
     */
    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    /**
     * Sets bits per pixel
     * @param bitsPerPixel Number of bits per px
     */
    public void setBitsPerPixel(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }

    /**
     * Gets image resolution as pair of 2 values
     * @return Resolution data
     */
    public ResolutionSettings getResolution() {
        // A new object is built on every call, horizontal first, so changing it does not alter
        // this entity.
        return new ResolutionSettings(horizontalResolution, verticalResolution);
    }

    /**
     * Gets palette data as an array
     * @return Palette data
     */
    public int[] getPalette() {
        return palette;
    }

    /**
     * Gets 'forced to rgb' flag
     * @return TRUE if must be forced, FALSE otherwise
     */
    public boolean isForceRgb() {
        return forceRgb;
    }

    /**
     * Sets 'forced to rgb' flag
     * @param forceRgb TRUE if must be forced, FALSE otherwise
     */
    public void setForceRgb(boolean forceRgb) {
        this.forceRgb = forceRgb;
    }

    /**
     * Sets resolution values; a null value leaves the current ones unchanged
     * @param resolution Resolution data
     */
    public void setResolution(ResolutionSettings resolution) {
        // A null argument leaves the present flag unchanged as well; a non-null one always sets it
        // to true.
        if (resolution != null) {
            resolutionSettingsPresent = true;
            verticalResolution = resolution.getVerticalResolution();
            horizontalResolution = resolution.getHorizontalResolution();
        }
    }
}
