/*
 * Holds Photoshop image output settings and a list of layer records. Setting non-null XMP data
 * wraps it in a CaptionResource, passes the current layers through PsdImage.updateLayers and
 * stores the result as the new layer list. setVersion accepts only 1 or 2. The copy constructor
 * sets the same defaults as the default constructor and then calls copyFrom, which overwrites them
 * from the source and appends its layers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.CaptionResource;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public class PhotoshopImage extends ImageOptions {
    private int channels;
    private short columns;
    private short depth;
    private short colorMode;
    private byte version;
    private short compression;
    private boolean hasMergedData;
    private boolean hasThumbnail;
    /**
     * The list is final and created once; setLayers and copyFrom change its contents instead of
     * replacing it.
     */
    private final ObjectList<BaseRecord> layers = new ObjectList<>();

    /**
     * Defaults are 6 channels, color mode 3, depth 8, compression 4, no merged data, a thumbnail
     * and version 1; columns starts at 0 and the layer list starts empty.
     */
    public PhotoshopImage() {
        this.channels = 6;
        this.colorMode = 3;
        this.depth = 8;
        this.compression = 4;
        this.hasMergedData = false;
        this.hasThumbnail = true;
        this.version = 1;
    }

    public PhotoshopImage(PhotoshopImage cloneFrom) {
        super(cloneFrom);
        this.channels = 6;
        this.colorMode = 3;
        this.depth = 8;
        this.compression = 4;
        this.hasMergedData = false;
        this.hasThumbnail = true;
        this.version = 1;
        this.copyFrom(cloneFrom);
    }

    @Override
    public XmpMetadata getXmpData() {
        return this.xmpData;
    }

    /**
     * Sets the XMP data and, when present, merges it into the layers as a caption resource.
     */
    @Override
    public void setXmpData(XmpMetadata value) {
        this.xmpData = value;
        // A null value only clears the field and leaves the layers as they are, so a caption added
        // earlier stays in the list.
        if (this.xmpData != null) {
            CaptionResource caption = new CaptionResource();
            caption.setCaption(this.xmpData);
            this.setLayers(PsdImage.updateLayers(this.getLayers(), caption, true));
        }
    }

    public final BaseRecord[] getLayers() {
        return this.layers.toArray(new BaseRecord[0]);
    }

    public final void setLayers(BaseRecord[] value) {
        this.layers.clear();
        // A null array leaves the list empty rather than failing.
        if (value != null) {
            this.layers.addRange(value);
        }
    }

    public int getChannels() {
        return this.channels;
    }

    public void setChannels(int value) {
        this.channels = value;
    }

    public short getColumns() {
        return this.columns;
    }

    public void setColumns(short value) {
        this.columns = value;
    }

    public final byte getVersion() {
        return this.version;
    }

    public final void setVersion(byte version) {
        // The check runs before assignment, so an unknown version such as 3 throws
        // DescriptorException and keeps the old value.
        if (version != 2 && version != 1) {
            throw new DescriptorException("Unknown Photoshop File Format Version");
        }
        this.version = version;
    }

    public short getColorMode() {
        return this.colorMode;
    }

    public void setColorMode(short value) {
        this.colorMode = value;
    }

    public short getDepth() {
        return this.depth;
    }

    public void setDepth(short value) {
        this.depth = value;
    }

    public short getCompression() {
        return this.compression;
    }

    public void setCompression(short value) {
        this.compression = value;
    }

    public boolean getHasMergedData() {
        return this.hasMergedData;
    }

    public void setHasMergedData(boolean value) {
        this.hasMergedData = value;
    }

    public boolean getHasThumbnail() {
        return this.hasThumbnail;
    }

    public void setHasThumbnail(boolean value) {
        this.hasThumbnail = value;
    }

    private void copyFrom(PhotoshopImage clone) {
        this.depth = clone.depth;
        this.compression = clone.compression;
        this.colorMode = clone.colorMode;
        this.channels = clone.channels;
        this.version = clone.version;
        this.columns = clone.columns;
        this.hasMergedData = clone.hasMergedData;
        this.hasThumbnail = clone.hasThumbnail;
        // The field is copied directly, not through setXmpData, so cloning does not add another
        // caption resource to the layers.
        this.xmpData = clone.xmpData;
        // addAll appends, so the copy matches the source only because the copy constructor calls
        // this while the list is still empty.
        this.layers.addAll(clone.layers);
    }

    @Override
    protected Object memberwiseClone() {
        return new PhotoshopImage(this);
    }
}
