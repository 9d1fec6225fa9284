/*
 * Holds a fixed set of render settings as an entity object, and each value is exposed only through
 * a final getter. The constructor tags the owner with DwgObjectType.RAPIDRTRENDERSETTINGS.
 * getTypeCode reports 115 for every instance, whatever the field values are.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.rendering;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

public class RapidRenderSettings extends OwnedObjectEntity
{
    /**
     * setOwner is inherited from OwnedObjectEntity and runs after the superclass constructor, so
     * every new instance carries this owner tag from construction on.
     */
    public RapidRenderSettings()
    {
        setOwner(DwgObjectType.RAPIDRTRENDERSETTINGS);

    }

    private int colorDepth;

    public final int getColorDepth()
    {
        return this.colorDepth;
    }

    private String description;

    public final String getDescription()
    {
        return this.description;
    }

    private boolean smoothing;

    public final boolean isSmoothing()
    {
        return this.smoothing;
    }

    private boolean dithering;

    public final boolean isDithering()
    {
        return this.dithering;
    }

    private boolean transparent;

    public final boolean isTransparent()
    {
        return this.transparent;
    }

    private boolean antialiased;

    public final boolean isAntialiased()
    {
        return this.antialiased;
    }

    private String fontName;

    public final String getFontName()
    {
        return this.fontName;
    }

    private String fontPath;

    public final String getFontPath()
    {
        return this.fontPath;
    }

    private int dpi;

    public final int getDpi()
    {
        return this.dpi;
    }

    private boolean grayscale;

    public final boolean isGrayscale()
    {
        return this.grayscale;
    }

    private int quality;

    public final int getQuality()
    {
        return this.quality;
    }

    /**
     * bitsPerComponent, rotation and compression are held as short, so their getters return 16-bit
     * values. colorDepth, dpi, quality and the size limits are held as int.
     */
    private short bitsPerComponent;

    public final short getBitsPerComponent()
    {
        return this.bitsPerComponent;
    }

    private int maxWidth;

    public final int getMaxWidth()
    {
        return this.maxWidth;
    }

    private int maxHeight;

    public final int getMaxHeight()
    {
        return this.maxHeight;
    }

    private short rotation;

    public final short getRotation()
    {
        return this.rotation;
    }

    private short compression;

    public final short getCompression()
    {
        return this.compression;
    }

    /**
     * scale and margin are doubles, and their getters return them without conversion.
     */
    private double scale;

    public final double getScale()
    {
        return this.scale;
    }

    private double margin;

    public final double getMargin()
    {
        return this.margin;
    }

    /**
     * Unlike the getters this method is not final, so a subclass may report a different code.
     */
    @Override
    public int getTypeCode()
    {
        return 115;
    }
}
