package com.belvovio.signature.internal.jpeg5;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpegcodec.DataBlock;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;

/**
 * Context object holding image properties and the associated metadata.
 */
public class DeviceContext {

    // properties
    private int width;
    /**
     * Width, height and depth are stored as given; no setter rejects zero or negative values.
     */
    private int height;
    private int depth;
    /**
     * Reference properties start as null, and each setter keeps the passed object itself, so the
     * caller and this context share it.
     */
    private DataBlock data;
    private SourceHolder source;
    /**
     * The source and the cached source are separate fields; setting one never updates the other.
     */
    private SourceHolder cachedSource;
    private JfifHeader jfifHeader;
    private ExifWriter exifWriter;
    private XmpMetadata xmpMetadata;
    private String name;
    /**
     * The tag index getter returns the stored dictionary itself, so changes made through it alter
     * this context's index.
     */
    private Dictionary<Byte, List<Integer>> tagIndex;

    /**
     * Gets the image width.
     * @return The image width.
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Sets the image width.
     * @param value The image width.
     */
    public final void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets the image height.
     * @return The image height.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the image height.
     * @param value The image height.
     */
    public final void setHeight(int value) {
        this.height = value;
    }

    /**
     * Gets the image depth.
     * @return The image depth.
     */
    public final int getDepth() {
        return depth;
    }

    /**
     * Sets the image depth.
     * @param value The image depth.
     */
    public final void setDepth(int value) {
        this.depth = value;
    }

    /**
     * Gets the data block.
     * @return The data block.
     */
    public final DataBlock getData() {
        return data;
    }

    /**
     * Sets the data block.
     * @param value The data block.
     */
    public final void setData(DataBlock value) {
        this.data = value;
    }

    public final SourceHolder getSource() {
        return source;
    }

    public final void setSource(SourceHolder value) {
        this.source = value;
    }

    public final SourceHolder getCachedSource() {
        return cachedSource;
    }

    public final void setCachedSource(SourceHolder value) {
        this.cachedSource = value;
    }

    public final JfifHeader getJfifHeader() {
        return jfifHeader;
    }

    public final void setJfifHeader(JfifHeader value) {
        this.jfifHeader = value;
    }

    public final ExifWriter getExifWriter() {
        return exifWriter;
    }

    public final void setExifWriter(ExifWriter value) {
        this.exifWriter = value;
    }

    public final XmpMetadata getXmpMetadata() {
        return xmpMetadata;
    }

    public final void setXmpMetadata(XmpMetadata value) {
        this.xmpMetadata = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final Dictionary<Byte, List<Integer>> getTagIndex() {
        return tagIndex;
    }

    public final void setTagIndex(Dictionary<Byte, List<Integer>> value) {
        this.tagIndex = value;
    }
}
