package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.metadata.records.StringRefRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

/**
 * Psd image options.
 * 
 */
public class SignatureContext2 extends ImageOptionsBase2
{

    /**
     * Backing list for the layer resources. The getter hands out a new array, so callers can
     * change it only through setLayerResources.
     */
    private final ItemList2<ResourceBlock> layerResources = new ItemList2<ResourceBlock>();
    private int channels = 6;
    private short compression = 1;
    private short colorMode = 3; // RGB
    private short bitsPerChannel = 8; // 8bit
    private short padding = 4;
    private boolean transparencyEnabled = false;
    private boolean layered = true;
    private byte version = 1;
    private PsdSectionInfo sectionInfo;

    /**
     * Initializes a new Psd instance to create psd image from scratch.
     */
    public SignatureContext2()
    {
    }

    /**
     * Initializes a new Psd instance by another instance.
     * 
     * @param sourceContext
     *            The PSD image options.
     */
    public SignatureContext2(SignatureContext2 sourceContext)
    {
        // Base options are copied first, then the PSD fields. copyFrom reads the source's fields
        // directly, so a null sourceContext throws.
        super(sourceContext);
        copyFrom(sourceContext);
    }

    /**
     * Initializes a new Psd instance by an existed raster image.
     * 
     * @param rasterImage
     *            An existed raster image.
     */
    SignatureContext2(PsdImage rasterImage)
    {
        super(rasterImage);
        // The PSD fields come from the image's save options, not from the image itself. A null
        // result there throws inside copyFrom.
        copyFrom(rasterImage.getSaveOptions());
    }

    /**
     * Create a Psd Options object by an existed PsdImage object.
     * 
     * @param rasterImage
     *            An existed PsdImage object.
     * @return Options of Psd.
     */
    public static SignatureContext2 fromReader(PsdImage rasterImage)
    {
        return new SignatureContext2(rasterImage);
    }

    /**
     * Gets or sets the palette of image
     * 
     */
    @Override
    public XmpMetadata getPalette()
    {
        return palette;
    }

    /**
     * Stores the palette. A non-null value also wraps it in a record and adds it to the layer
     * resources through PsdImage.createWithResources. A null value clears only the field and
     * leaves the existing resources as they are.
     */
    @Override
    public void setPalette(XmpMetadata value)
    {
        palette = value;
        if (this.palette != null)
        {
            StringRefRecord md = new StringRefRecord();
            md.setValue(palette);
            // The resources are read as a snapshot and replaced as a whole, so the list is rebuilt
            // rather than edited in place.
            ResourceBlock[] blocks = getLayerResources();
            setLayerResources(PsdImage.createWithResources(blocks, md, true));
        }
    }

    /**
     * Gets or sets the layer resources.
     * 
     */
    public final ResourceBlock[] getLayerResources()
    {
        // Returns a new array on every call, and editing it leaves these options unchanged. An
        // empty list gives an empty array.
        return this.layerResources.toArray(new ResourceBlock[] {});
    }

    /**
     * Replaces every resource. A null value leaves the list empty.
     */
    public final void setLayerResources(ResourceBlock[] value)
    {
        this.layerResources.clear();
        if (value != null)
        {
            layerResources.addRange(value);
        }
    }

    /**
     * Gets the number of channels including any alpha channels.
     * 
     */
    public int getChannels()
    {
        return channels;
    }

    /**
     * Sets the number of channels including any alpha channels.
     * 
     * @param value
     *            The number of channels including any alpha channels.
     */
    public void setChannels(int value)
    {
        channels = value;
    }

    /**
     * Gets the compression level.
     * 
     */
    public short getCompression()
    {
        return compression;
    }

    /**
     * Sets the compression level.
     * 
     * @param value
     *            The compression level.
     */
    public void setCompression(short value)
    {
        compression = value;
    }

    /**
     * Gets the Photoshop File Format Version. (1: PSD, 2: PSB)
     * 
     */
    public final byte getVersion()
    {
        return version;
    }

    /**
     * Sets the Photoshop File Format Version. (1: PSD, 2: PSB)
     * 
     * @param value
     *            The Photoshop File Format Version.
     */
    public final void setVersion(byte value)
    {
        // Only 1 and 2 are accepted. Any other value throws, and the previous version is kept.
        if (value != 2  && value != 1)
        {
            throw new InvalidStructureException("Unknown Photoshop File Format Version");
        }

        version = value;
    }


    /**
     * Gets the color mode.
     * 
     */
    public short getColorMode()
    {
        return colorMode;
    }

    /**
     * Sets the color mode.
     * 
     * @param value
     *            The color mode.
     */
    public void setColorMode(short value)
    {
        colorMode = value;
    }

    /**
     * Gets the number of bits per channel. (1, 8, or 16)
     * 
     */
    public short getBitsPerChannel()
    {
        return bitsPerChannel;
    }

    /**
     * Sets the number of bits per channel. (1, 8, or 16)
     * 
     * @param value
     *            The number of bits per channel. (1, 8, or 16).
     */
    public void setBitsPerChannel(short value)
    {
        bitsPerChannel = value;
    }

    /**
     * Gets the structure size align padding value. (4 or 8)
     * 
     */
    public short getPadding()
    {
        return padding;
    }

    /**
     * Sets the structure size align padding value. (4 or 8)
     * 
     * @param value
     *            The structure size align padding value. (4 or 8).
     */
    public void setPadding(short value)
    {
        padding = value;
    }

    public boolean isTransparencyEnabled()
    {
        return transparencyEnabled;
    }

    public boolean isLayered()
    {
        return layered;
    }

    /**
     * Gets the section info head.
     * 
     */
    public final PsdSectionInfo getSectionInfo()
    {
        return sectionInfo;
    }

    /**
     * Copies every PSD-specific field except section info, which stays null in the new instance.
     * The palette is shared by reference.
     */
    private void copyFrom(SignatureContext2 options)
    {
        bitsPerChannel = options.bitsPerChannel;
        padding = options.padding;
        colorMode = options.colorMode;
        channels = options.channels;
        version = options.version;
        compression = options.compression;
        // Goes through the setter, so the existing list is cleared before the source's resources
        // are added.
        setLayerResources(options.getLayerResources());
        transparencyEnabled = options.transparencyEnabled;
        layered = options.layered;
        palette = options.palette;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     * 
     * @return A new object that is a copy of this instance.
     */
    @Override
    protected Object createClone()
    {
        // Cloning uses the copy constructor, so the base options and the PSD fields are copied
        // together.
        return new SignatureContext2(this);
    }
}
