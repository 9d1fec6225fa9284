/*
 * Holds per-image decoding state as plain mutable properties: pixel dimensions and depth, a color
 * space kind, two stream holders, JPEG frame and TIFF page information, XMP metadata, a name, a
 * raw byte array and a table of attribute entries. Each setter stores its argument as given with
 * no validation, so null, zero or negative values pass through. Nothing ties the fields to one
 * another, so callers must keep them consistent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.ScanTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ColorSpaceKind;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPage;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public class DecoderState {
    /**
     * Width, height and depth start at zero, and every reference field starts as null until its
     * setter is called.
     */
    private int width;
    private int height;
    private int depth;
    private ColorSpaceKind colorSpace;
    private StreamHolder primaryImage;
    private StreamHolder secondaryImage;
    private JfifHeader frameInfo;
    private TiffPage pageInfo;
    /**
     * This field is typed as XmpMetadata; getPalette and setPalette exchange that object.
     */
    private XmpMetadata palette;

    private String name;

    private byte[] data;
    private ScanTable<AttributeInfo> entries;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final ColorSpaceKind getColorSpace() {
        return colorSpace;
    }

    public final void setColorSpace(ColorSpaceKind value) {
        colorSpace = value;
    }

    public final StreamHolder getPrimaryImage() {
        return primaryImage;
    }

    public final void setPrimaryImage(StreamHolder value) {
        primaryImage = value;
    }

    public final StreamHolder getSecondaryImage() {
        return secondaryImage;
    }

    public final void setSecondaryImage(StreamHolder value) {
        secondaryImage = value;
    }

    public final JfifHeader getFrameInfo() {
        return frameInfo;
    }

    public final void setFrameInfo(JfifHeader value) {
        frameInfo = value;
    }

    public final TiffPage getPageInfo() {
        return pageInfo;
    }

    public final void setPageInfo(TiffPage value) {
        pageInfo = value;
    }

    public final XmpMetadata getPalette() {
        return palette;
    }

    public final void setPalette(XmpMetadata value) {
        palette = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }


    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it are seen by
     * every later reader of this state.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * Unlike the other accessors, this pair is not final and can be overridden in a subclass.
     */
    public ScanTable<AttributeInfo> getEntries() {
        return entries;
    }

    public void setEntries(ScanTable<AttributeInfo> value) {
        entries = value;
    }


}
